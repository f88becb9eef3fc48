/*
 * Exposes the generated R.styleable arrays under several nested holder classes so custom views
 * read their attributes through these names; each field refers to the same array object as its
 * R.styleable counterpart.
 */
package com.quaroren.emailyzkz;

/**
 * Styleable arrays read by the app's custom views, indexed 0..n in the order of
 * res/values/attrs_shell.xml.
 */
public final class StyleableAttrs {
    /**
     * Holds six view arrays; AutoScrollNumberView appears again in Attrs, and both fields point to
     * the same array.
     */
    public static final class Styleable {
        public static final int[] CertTypeBlockView = R.styleable.CertTypeBlockView;
        public static final int[] AutoScrollNumberView = R.styleable.AutoScrollNumberView;
        public static final int[] AccAlineAjustView = R.styleable.AccAlineAjustView;
        public static final int[] BadgeImageView = R.styleable.BadgeImageView;
        public static final int[] IDCardScanningView = R.styleable.IDCardScanningView;
        public static final int[] SuperpositionEffectView = R.styleable.SuperpositionEffectView;
    }

    public static final class Attrs {
        public static final int[] AutoScrollNumberView = R.styleable.AutoScrollNumberView;
    }

    /**
     * Holds only the StartupWatchWorldView array.
     */
    public static final class attrs {
        public static final int[] StartupWatchWorldView = R.styleable.StartupWatchWorldView;
    }

    /**
     * Holds only the EmptyLayout array.
     */
    public static final class EmptyLayoutStyleable {
        public static final int[] EmptyLayout = R.styleable.EmptyLayout;
    }
}
