// Stand-in for uk.co.deanwild.materialshowcaseview.ShowcaseConfig (MaterialShowcaseView library, not served): settings a
// MaterialShowcaseSequence applies to all its overlays.
package uk.co.deanwild.materialshowcaseview;

public class ShowcaseConfig {
    long delay;
    boolean renderOverNavigationBar;

    /** Milliseconds before each overlay shows. */
    public void setDelay(long delay) {
        this.delay = delay;
    }

    /** True puts the overlays on the whole window, navigation bar included; false on the content area only. */
    public void setRenderOverNavigationBar(boolean renderOverNavigationBar) {
        this.renderOverNavigationBar = renderOverNavigationBar;
    }
}
