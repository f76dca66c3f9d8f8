package prinevex.certificatemaker;

/**
 * Static flags the screens share to arm their interstitial ads.
 */
public class Select_option_activity {

    /**
     * Read by Select_Orientation: set by its buttons, cleared when its interstitial is dismissed.
     */
    public static boolean showAd;

    /**
     * Read by the certificate grids and ShareActivity: set by the editors' save, cleared when
     * their interstitial is dismissed.
     */
    public static boolean showInterstitial;
}
