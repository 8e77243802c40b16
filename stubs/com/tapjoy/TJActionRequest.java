// Stand-in for the Tapjoy SDK's TJActionRequest (a purchase or reward request from a placement;
// none is made here).
package com.tapjoy;

public interface TJActionRequest {
}
