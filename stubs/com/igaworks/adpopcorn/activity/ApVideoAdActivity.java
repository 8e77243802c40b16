// Stand-in for the IGAWorks AdPopcorn SDK client's video ad activity. Nothing in the game reaches
// AdPopcorn; this holds only what AdPopcornManager calls.
package com.igaworks.adpopcorn.activity;

import android.app.Activity;

public class ApVideoAdActivity extends Activity {
}
