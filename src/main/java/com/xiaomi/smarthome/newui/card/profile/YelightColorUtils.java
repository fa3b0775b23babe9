/*
 * Linear conversions between HSV saturation and colour temperature, and between HSV value and a 1
 * to 100 brightness, with inputs clamped to the constant ranges.
 */
package com.xiaomi.smarthome.newui.card.profile;

public class YelightColorUtils {
	public static final float MIN_V = 0.5f;
	public static final float MAX_S = 0.8f;
	public static final float MAX_H = 360f;
	public static final float MIN_S = 0.4f;
	public static final float MIN_H = 0f;
	public static final float MAX_V = 0.95f;

	public static final float DEFAULT_SUNSHINE_H = 35f;

	public static final int MIN_SUNSHINE = 1700;

	public static final int MAX_SUNSHINE = 6500;

	public static final int MAX_BRIGHT = 100;

	public static float SToSunshine(float s, int min, int max) {
		if (s < MIN_S) {
			s = MIN_S;
		}
		if (s > MAX_S) {
			s = MAX_S;
		}
		// Saturation 0.4 to 0.8 maps inversely onto min to max: with 1700 and 6500 the ratio is
		// 4800/0.4 = 12000, so s=0.8 gives 1700 and s=0.6 gives 4100.
		float HSVtoSunshineRatio = (max - min) / (MAX_S - MIN_S);
		float sunshine = min + (MAX_S - s) * HSVtoSunshineRatio;
		return sunshine;
	}

	public static float sunshineToS(int Sunshine, int min, int max) {
		if (Sunshine < min) {
			Sunshine = min;
		}
		if (Sunshine > max) {
			Sunshine = max;
		}
		// Inverse of SToSunshine: max gives 0.4 and min gives 0.8.
		float SunshineToHSVRatio = (MAX_S - MIN_S) / (max - min);
		float s = (max - Sunshine) * SunshineToHSVRatio + MIN_S;
		return s;
	}


	public static float sunshineToS(int sunshine) {
		return sunshineToS(sunshine,MIN_SUNSHINE,MAX_SUNSHINE);
	}

	public static int VTobright(float v) {
		// v=0.5 gives 0, which is raised to 1; v=1.0 gives 111, which is capped at 100.
		int result = (int) (((v-MIN_V)/(MAX_V-MIN_V))*MAX_BRIGHT);
		if(result <= 0){
			result = 1;
		}
		if(result > MAX_BRIGHT){
			result = MAX_BRIGHT;
		}
		return result;
	}

	public static float brightToV(int v) {
		if(v<1){
			v = 1;
		}
		if(v>MAX_BRIGHT){
			v = 100;
		}
		// Each step adds about 0.0045, so 1 gives about 0.5045 and 100 gives 0.95.
		float result = ((MAX_V-MIN_V)/(MAX_BRIGHT))*v+MIN_V;
		return result;
	}
}
