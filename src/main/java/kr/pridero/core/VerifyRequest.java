package kr.pridero.core;

/**
 * The request that sends a purchase receipt to the verify server.
 */
public class VerifyRequest extends UrlRequest {
}
