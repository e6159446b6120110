/*
 * Tints surface colors by elevation. overlayIfEnabled changes a color only when the feature is on
 * and the color, with its alpha ignored, equals the theme's surface color. compositeOverlay blends
 * overlayColor over the opaque color, using an alpha from calculateOverlayAlpha, and may add a
 * faint inner overlay. The original alpha is restored at the end. The Context constructor reads
 * the flag and colors from theme attributes and the density from the display.
 */
package app.overlay;

import android.content.Context;
import android.graphics.Color;

import attrs.OverlayAttrs;

public class SurfaceOverlayCalculator {
	private final float density;
	private final boolean enabled;
	private final int innerOverlayColor;
	private final int overlayColor;
	private final int surfaceColor;

	/**
	 * Math.round of 5.1 gives 5, an alpha of 5 out of 255.
	 */
	private static final int ALPHA_LIMIT = (int) Math.round(5.1000000000000005);

	public SurfaceOverlayCalculator(Context context) {
		this(theme.AttributeResolver.resolveBoolean(context, OverlayAttrs.overlayEnabled, false),
				colors.ThemeColors.resolveColor(context, OverlayAttrs.overlayColor, 0),
				colors.ThemeColors.resolveColor(context, OverlayAttrs.innerOverlayColor, 0),
				colors.ThemeColors.resolveColor(context, OverlayAttrs.surfaceColor, 0),
				context.getResources().getDisplayMetrics().density);
	}

	public SurfaceOverlayCalculator(
			boolean enabled,
			int overlayColor,
			int innerOverlayColor,
			int surfaceColor,
			float density) {
		this.enabled = enabled;
		this.overlayColor = overlayColor;
		this.innerOverlayColor = innerOverlayColor;
		this.surfaceColor = surfaceColor;
		this.density = density;
	}

	private boolean isSurfaceColor(int color) {
		// Forces the input color to full opacity before comparing, so a translucent surface color
		// still matches. surfaceColor itself is compared as resolved.
		return androidx.core.graphics.ColorUtils.setAlphaComponent(color, 255) == surfaceColor;
	}

	/**
	 * Returns 0 when the density or the elevation is not positive. For example, elevation 8 at
	 * density 2 gives log1p(4) ≈ 1.609, then 4.5 × 1.609 + 2 ≈ 9.24, and 9.24 / 100 ≈ 0.092.
	 */
	public float calculateOverlayAlpha(float elevationDp) {
		if (density <= 0f || elevationDp <= 0f) {
			return 0f;
		}

		// Logarithmic curve over the elevation relative to the screen density, capped at 1.
		float overlayAlpha = ((4.5f * (float) Math.log1p(elevationDp / density)) + 2f) / 100f;
		return Math.min(overlayAlpha, 1f);
	}

	public int compositeOverlay(int color, float elevationDp) {
		float overlayAlpha = calculateOverlayAlpha(elevationDp);
		// Saved so the result keeps the input's transparency.
		int alpha = Color.alpha(color);

		int composite = colors.ThemeColors.layerWithAlpha(
				androidx.core.graphics.ColorUtils.setAlphaComponent(color, 255),
				overlayColor,
				overlayAlpha);

		// The inner overlay is added only when some elevation overlay applied and an inner color
		// is set.
		if (overlayAlpha > 0f && innerOverlayColor != 0) {
			int innerOverlay = androidx.core.graphics.ColorUtils.setAlphaComponent(
					innerOverlayColor,
					ALPHA_LIMIT);
			composite = colors.ThemeColors.layer(composite, innerOverlay);
		}

		return androidx.core.graphics.ColorUtils.setAlphaComponent(composite, alpha);
	}

	public int overlayIfEnabled(int color, float elevationDp) {
		if (!enabled || !isSurfaceColor(color)) {
			return color;
		}
		return compositeOverlay(color, elevationDp);
	}

	public boolean isEnabled() {
		return enabled;
	}
}
