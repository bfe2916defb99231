package v5;

/**
 * Which of the home, back, tools, share and save buttons a panel shows, as View visibilities.
 */
public class PanelVisibility {

    private final int home;
    private final int back;
    private final int tools;
    private final int share;
    private final int save;

    protected PanelVisibility(int home, int back, int tools, int share, int save) {
        this.home = home;
        this.back = back;
        this.tools = tools;
        this.share = share;
        this.save = save;
    }

    public int getHomeVisibility() {
        return home;
    }

    public int getBackVisibility() {
        return back;
    }

    public int getToolsVisibility() {
        return tools;
    }

    public int getShareVisibility() {
        return share;
    }

    public int getSaveVisibility() {
        return save;
    }
}
