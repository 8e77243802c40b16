// Stand-in for the IGAWorks AdPopcorn SDK client's client reward item. Nothing in the game reaches
// AdPopcorn; this holds only what AdPopcornManager calls.
package com.igaworks.adpopcorn.cores.model;

public class APClientRewardItem {
}
