package com.quadevio.opennote;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadevio.opennote.controller.UIController;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Starts MainActivity as the app does and drives its screens the way a user does. */
@RunWith(RobolectricTestRunner.class)
public abstract class UiTestBase {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected MainActivity activity;

    /** FileProvider caches the folders of the first test's app statically; each test has folders of its own. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Starts the app past its first-run onboarding. */
    protected MainActivity start() {
        UIController.disableShowOnboarding(app);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown dialog fragment with this tag, searched through the activity and every dialog's children. */
    @SuppressWarnings("unchecked")
    protected <T extends DialogFragment> T dialog(String tag) {
        T found = (T) find(activity.getSupportFragmentManager(), tag);
        assertNotNull("no dialog " + tag, found);
        return found;
    }

    private static DialogFragment find(FragmentManager fm, String tag) {
        if (fm.findFragmentByTag(tag) instanceof DialogFragment) return (DialogFragment) fm.findFragmentByTag(tag);
        for (androidx.fragment.app.Fragment f : fm.getFragments()) {
            DialogFragment d = find(f.getChildFragmentManager(), tag);
            if (d != null) return d;
        }
        return null;
    }

    protected static <V extends View> V view(DialogFragment dialog, int id) {
        V v = dialog.getDialog().findViewById(id);
        assertNotNull("no view " + id, v);
        return v;
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    /** Taps the entry showing this text in the latest shown popup or dialog. */
    protected static void tapText(String text) {
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** Taps the nearest view with a click listener that holds the text view showing this text. */
    protected static void tapText(View root, String text) {
        View v = withText(root, text);
        assertNotNull("no text " + text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        click(v);
    }

    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = withText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The laid-out row at this adapter position. */
    protected static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** The tv_title texts of the list's rows from this position on, each followed by ';'. */
    protected static String titles(RecyclerView rv, int from) {
        StringBuilder titles = new StringBuilder();
        for (int i = from; i < rv.getAdapter().getItemCount(); i++) {
            titles.append(((TextView) row(rv, i).findViewById(R.id.tv_title)).getText()).append(';');
        }
        return titles.toString();
    }

    /** Types the code, one digit per box, into the shown passcode screen with this tag. */
    protected void typePasscode(String tag, String code) {
        DialogFragment screen = dialog(tag);
        EditText[] boxes = {view(screen, R.id.et_passcode_1), view(screen, R.id.et_passcode_2),
                view(screen, R.id.et_passcode_3), view(screen, R.id.et_passcode_4)};
        for (int i = 0; i < 4; i++) boxes[i].setText(code.substring(i, i + 1));
        idle();
    }
}
