// Stand-in for the IGAWorks AdBrix tracking SDK (IgawAdbrix). Nothing is sent anywhere: each call
// is recorded in calls (with IgawCommon's).
package com.igaworks.adbrix;

import java.util.ArrayList;
import java.util.List;

public class IgawAdbrix {
	public static final List<String> calls = new ArrayList<String>();

	public static void firstTimeExperience(String name, String param) {
		calls.add("firstTimeExperience " + name + " " + param);
	}

	public static void retention(String name, String param) {
		calls.add("retention " + name + " " + param);
	}

	public static void buy(String name, String param) {
		calls.add("buy " + name + " " + param);
	}
}
