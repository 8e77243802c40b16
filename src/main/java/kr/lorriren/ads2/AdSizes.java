/*
 * Turns a BannerType into the ads SDK's AdSize constant and into a nominal width and height for
 * laying out the banner. Both switches cover the same six kinds. EAB_MAX or any unlisted kind
 * falls back to AdSize.BANNER in getAdSize but leaves a zero vector in getBannerSpec.
 */
package kr.lorriren.ads2;

import android.content.Context;

import com.google.android.gms.ads.AdSize;

import kr.pridero.core.Engine;
import kr.pridero.core.Vector2;

public class AdSizes
{
	public enum BannerType
	{
		EAB_BANNER(0),
		EAB_BANNER_LARGE(1),
		EAB_BANNER_MEDIUM(2),
		EAB_BANNER_FULL(3),
		EAB_BANNER_LEADERBOARD(4),
		EAB_BANNER_SMART(5),
		EAB_MAX(6);
		private int value;
		
		private BannerType(int value) { this.value = value; }
	}
	
	public static AdSize getAdSize(BannerType type)
	{
		AdSize size;
		
		switch(type) {
		case EAB_BANNER: size = AdSize.BANNER; break;
		case EAB_BANNER_LARGE: size = AdSize.LARGE_BANNER; break;
		case EAB_BANNER_MEDIUM: size = AdSize.MEDIUM_RECTANGLE; break;
		case EAB_BANNER_FULL: size = AdSize.FULL_BANNER; break;
		case EAB_BANNER_LEADERBOARD: size = AdSize.LEADERBOARD; break;
		case EAB_BANNER_SMART: size = AdSize.SMART_BANNER; break;
		default: size = AdSize.BANNER;
		}
		
		return size;
	}
	
	/**
	 * Only the smart banner case reads the device screen, so only that case needs a usable
	 * context.
	 */
	public static Vector2 getBannerSpec(Context context, BannerType type)
	{
		Vector2 result = new Vector2(0.0F);
		
		switch(type) {
		case EAB_BANNER: result.width = 320; result.height = 50; break;
		case EAB_BANNER_LARGE: result.width = 320; result.height = 100; break;
		case EAB_BANNER_MEDIUM: result.width = 300; result.height = 250; break;
		case EAB_BANNER_FULL: result.width = 468; result.height = 60; break;
		case EAB_BANNER_LEADERBOARD: result.width = 728; result.height = 90; break;
		case EAB_BANNER_SMART:
			{
				result.width = 320;
				result.height = 30;
				// smart banner height depends on the device's screen height
				float dh = Engine.getDevice().getScreen(context).getSize(context).height;
				// Above 720 the height becomes 90, from 400 through 720 it becomes 50, and below
				// 400 it stays 30; a screen 600 high gives 320 by 50.
				if(720 < dh) {
					result.height = 90;
				} else if(400 <= dh) {
					result.height = 50;
				}
			}
		}
		
		return result;
	}
}
