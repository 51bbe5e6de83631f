// Stand-in for uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence (MaterialShowcaseView library, not served):
// shows its overlays one after another, each after the previous one is dismissed. The count dismissed is kept in
// SharedPreferences under the sequence id, so a sequence plays once and resumes where it was left.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MaterialShowcaseSequence {
    private final Activity activity;
    private final String id;
    private final SharedPreferences prefs;
    private final List<MaterialShowcaseView> items = new ArrayList<>();
    private ShowcaseConfig config = new ShowcaseConfig();

    public MaterialShowcaseSequence(Activity activity, String sequenceId) {
        this.activity = activity;
        this.id = sequenceId;
        this.prefs = activity.getSharedPreferences("material_showcase_sequences", Context.MODE_PRIVATE);
    }

    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    public void addSequenceItem(MaterialShowcaseView view) {
        items.add(view);
    }

    public void start() {
        showNext();
    }

    void showNext() {
        final int next = prefs.getInt(id, 0);
        if (next >= items.size()) {
            return;
        }
        final ViewGroup parent = config.renderOverNavigationBar ? (ViewGroup) activity.getWindow().getDecorView()
                : (ViewGroup) activity.findViewById(android.R.id.content);
        parent.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    items.get(next).show(parent, MaterialShowcaseSequence.this);
                }
            }
        }, config.delay);
    }

    void dismissed() {
        prefs.edit().putInt(id, prefs.getInt(id, 0) + 1).apply();
        showNext();
    }
}
