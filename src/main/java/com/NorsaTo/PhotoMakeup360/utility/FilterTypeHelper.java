/*
 * Maps an integer filter type from 0 to 41 to three resource IDs: a display-name string, a
 * thumbnail drawable and a label color. The three switches run in parallel, so a new filter type
 * needs a case in each, or it quietly gets the defaults: the none name, the original thumbnail and
 * light grey. No method checks the range; negative or larger values return those defaults instead
 * of failing.
 */
package com.NorsaTo.PhotoMakeup360.utility;

import com.NorsaTo.PhotoMakeup360.R;

public class FilterTypeHelper {

	/**
	 * Returns the string resource for the filter's name. Type 0 and any value outside 0 to 41 both
	 * give filter_none; for example, 42 matches no case and keeps the initial value.
	 */
	public static int FilterType2Name(int type) {
		// The initial value doubles as the fallback for unlisted types.
		int r = R.string.filter_none;
		switch (type) {
		case 0:
			r = R.string.filter_none;
			break;

		case 1:
			r = R.string.filter_fairytale;
			break;

		case 2:
			r = R.string.filter_sunrise;
			break;

		case 3:
			r = R.string.filter_sunset;
			break;

		case 4:
			r = R.string.filter_whitecat;
			break;

		case 5:
			r = R.string.filter_blackcat;
			break;

		case 6:
			r = R.string.filter_beauty;
			break;

		case 7:
			r = R.string.filter_skinwhiten;
			break;

		case 8:
			r = R.string.filter_healthy;
			break;

		case 9:
			r = R.string.filter_sweets;
			break;

		case 10:
			r = R.string.filter_romance;
			break;

		case 11:
			r = R.string.filter_sakura;
			break;

		case 12:
			r = R.string.filter_warm;
			break;

		case 13:
			r = R.string.filter_antique;
			break;

		case 14:
			r = R.string.filter_nostalgia;
			break;

		case 15:
			r = R.string.filter_calm;
			break;

		case 16:
			r = R.string.filter_latte;
			break;

		case 17:
			r = R.string.filter_tender;
			break;

		case 18:
			r = R.string.filter_cool;
			break;

		case 19:
			r = R.string.filter_emerald;
			break;

		case 20:
			r = R.string.filter_evergreen;
			break;

		case 21:
			r = R.string.filter_crayon;
			break;

		case 22:
			r = R.string.filter_sketch;
			break;

		case 23:
			r = R.string.filter_amaro;
			break;

		case 24:
			r = R.string.filter_brannan;
			break;

		case 25:
			r = R.string.filter_brooklyn;
			break;

		case 26:
			r = R.string.filter_Earlybird;
			break;

		case 27:
			r = R.string.filter_freud;
			break;

		case 28:
			r = R.string.filter_hefe;
			break;

		case 29:
			r = R.string.filter_hudson;
			break;

		case 30:
			r = R.string.filter_inkwell;
			break;

		case 31:
			r = R.string.filter_kevin;
			break;

		case 32:
			r = R.string.filter_lomo;
			break;

		case 33:
			r = R.string.filter_n1977;
			break;

		case 34:
			r = R.string.filter_nashville;
			break;

		case 35:
			r = R.string.filter_pixar;
			break;

		case 36:
			r = R.string.filter_rise;
			break;

		case 37:
			r = R.string.filter_sierra;
			break;

		case 38:
			r = R.string.filter_sutro;
			break;

		case 39:
			r = R.string.filter_toastero;
			break;

		case 40:
			r = R.string.filter_walden;
			break;

		case 41:
			r = R.string.filter_xproii;
			break;
		}
		return r;
	}

	/**
	 * Returns the thumbnail drawable. Type 0 has no case and relies on the initial original
	 * thumbnail, as do unlisted values.
	 */
	public static int FilterType2Thumb(int type) {
		int r = R.drawable.filter_thumb_original;
		switch (type) {
		case 1:
			r = R.drawable.filter_thumb_fairytale;
			break;

		case 2:
			r = R.drawable.filter_thumb_sunrise;
			break;

		case 3:
			r = R.drawable.filter_thumb_sunset;
			break;

		case 4:
			r = R.drawable.filter_thumb_whitecat;
			break;

		case 5:
			r = R.drawable.filter_thumb_blackcat;
			break;

		case 6:
			r = R.drawable.filter_thumb_beauty;
			break;

		// Types 6 and 7 share the same thumbnail, so a list built from this method shows two
		// identical images, while FilterType2Name gives them different names.
		case 7:
			r = R.drawable.filter_thumb_beauty;
			break;

		case 8:
			r = R.drawable.filter_thumb_healthy;
			break;

		case 9:
			r = R.drawable.filter_thumb_sweets;
			break;

		case 10:
			r = R.drawable.filter_thumb_romance;
			break;

		case 11:
			r = R.drawable.filter_thumb_sakura;
			break;

		case 12:
			r = R.drawable.filter_thumb_warm;
			break;

		case 13:
			r = R.drawable.filter_thumb_antique;
			break;

		case 14:
			r = R.drawable.filter_thumb_nostalgia;
			break;

		case 15:
			r = R.drawable.filter_thumb_calm;
			break;

		case 16:
			r = R.drawable.filter_thumb_latte;
			break;

		case 17:
			r = R.drawable.filter_thumb_tender;
			break;

		case 18:
			r = R.drawable.filter_thumb_cool;
			break;

		case 19:
			r = R.drawable.filter_thumb_emerald;
			break;

		case 20:
			r = R.drawable.filter_thumb_evergreen;
			break;

		case 21:
			r = R.drawable.filter_thumb_crayon;
			break;

		case 22:
			r = R.drawable.filter_thumb_sketch;
			break;

		case 23:
			r = R.drawable.filter_thumb_amoro;
			break;

		case 24:
			r = R.drawable.filter_thumb_brannan;
			break;

		case 25:
			r = R.drawable.filter_thumb_brooklyn;
			break;

		case 26:
			r = R.drawable.filter_thumb_earlybird;
			break;

		case 27:
			r = R.drawable.filter_thumb_freud;
			break;

		case 28:
			r = R.drawable.filter_thumb_hefe;
			break;

		case 29:
			r = R.drawable.filter_thumb_hudson;
			break;

		case 30:
			r = R.drawable.filter_thumb_inkwell;
			break;

		case 31:
			r = R.drawable.filter_thumb_kevin;
			break;

		case 32:
			r = R.drawable.filter_thumb_lomo;
			break;

		case 33:
			r = R.drawable.filter_thumb_1977;
			break;

		case 34:
			r = R.drawable.filter_thumb_nashville;
			break;

		case 35:
			r = R.drawable.filter_thumb_piaxr;
			break;

		case 36:
			r = R.drawable.filter_thumb_rise;
			break;

		case 37:
			r = R.drawable.filter_thumb_sierra;
			break;

		case 38:
			r = R.drawable.filter_thumb_sutro;
			break;

		case 39:
			r = R.drawable.filter_thumb_toastero;
			break;

		case 40:
			r = R.drawable.filter_thumb_walden;
			break;

		case 41:
			r = R.drawable.filter_thumb_xpro;
			break;
		}
		return r;

	}

	/**
	 * Groups types into color families through falling-through cases: 2 to 5 share light brown,
	 * and 23 to 41 share dark brown. The cases are not in numeric order, so check the whole switch
	 * before adding one.
	 */
	public static int FilterType2Color(int type) {
		int r = R.color.filter_color_grey_light;
		switch (type) {
		case 2:
		case 3:
		case 4:
		case 5:
			r = R.color.filter_color_brown_light;
			break;

		case 6:
		case 7:
		case 8:
			r = R.color.filter_color_red;
			break;

		case 10:
		case 11:
		case 12:
			r = R.color.filter_color_pink;
			break;

		case 13:
		case 14:
			r = R.color.filter_color_green_dark;
			break;
		case 1:
			r = R.color.filter_color_blue;
			break;

		case 23:
		case 24:
		case 25:
		case 26:
		case 27:
		case 28:
		case 29:
		case 30:
		case 31:
		case 32:
		case 33:
		case 34:
		case 35:
		case 36:
		case 37:
		case 38:
		case 39:
		case 40:
		case 41:
			r = R.color.filter_color_brown_dark;
			break;

		case 9:
			r = R.color.filter_color_red_dark;
			break;

		case 15:
		case 16:
		case 17:
			r = R.color.filter_color_brown;
			break;
		case 18:
			r = R.color.filter_color_blue_dark;
			break;

		case 19:
		case 20:
			r = R.color.filter_color_blue_dark_dark;
			break;

		// Type 21 only breaks, keeping the light grey default. Type 22 has no case and ends the
		// same way, so FilterType2Color(22) returns light grey.
		case 21:
			break;

		// This explicit case for 0 repeats the default.
		case 0:
			r = R.color.filter_color_grey_light;
			break;
		}

		return r;
	}
}
