package com.zy.live.activity.doProblem;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

import com.linearlistview.LinearListView;
import com.zy.live.AppHost;
import com.zy.live.R;
import com.zy.live.activity.MainActivity;

import static com.zy.live.AppHost.click;
import static com.zy.live.AppHost.waitFor;

/** Steps of the practice screens that several tests of this area take. */
public class Practice {

    /** Taps a button of the home page's first row (question bank, free papers, diagnosis). */
    public static void homeButton(MainActivity main, int id) {
        waitFor(() -> main.findViewById(id) != null);
        click(main.findViewById(id));
    }

    /** The row of an adapter whose texts contain the given text, built as the list would. */
    public static View row(Adapter adapter, String text) {
        for (int i = 0; i < adapter.getCount(); i++) {
            View v = adapter.getView(i, null, null);
            if (AppHost.screen(v).contains(text)) {
                return v;
            }
        }
        throw new AssertionError("no row with " + text);
    }

    /** Waits for the adapter view's row with this text and taps it as a list item. */
    public static void tapItem(AdapterView<?> list, String text) {
        waitFor(() -> list.getAdapter() != null && has(list.getAdapter(), text));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (AppHost.screen(list.getAdapter().getView(i, null, list)).contains(text)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
                ShadowLooperIdle.idle();
                return;
            }
        }
    }

    static boolean has(Adapter adapter, String text) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (AppHost.screen(adapter.getView(i, null, null)).contains(text)) return true;
        }
        return false;
    }

    /** The question bank's drawer: picks a subject and a version, ensures, and waits for the tree. */
    public static void chooseKnowledge(Activity screen, String subject, String version) {
        chooseKnowledge(screen, subject, version, null);
    }

    /** The same, picking a difficulty too (online diagnosis). */
    public static void chooseKnowledge(Activity screen, String subject, String version, String difficulty) {
        android.widget.GridView subs = screen.findViewById(R.id.choKnowLadge_sub_GView);
        waitFor(() -> has(subs.getAdapter(), subject));
        click(row(subs.getAdapter(), subject).findViewById(R.id.choEvaluatingWay_SBtn));
        android.widget.GridView versions = screen.findViewById(R.id.choKnowLadge_version_GView);
        waitFor(() -> has(versions.getAdapter(), version));
        click(row(versions.getAdapter(), version).findViewById(R.id.choEvaluatingWay_SBtn));
        if (difficulty != null) {
            android.widget.GridView hard = screen.findViewById(R.id.choKnowLadge_difficulty_GView);
            click(row(hard.getAdapter(), difficulty).findViewById(R.id.choEvaluatingWay_SBtn));
        }
        click(screen, R.id.choKnowLadge_ensure_GView);
        ListView tree = screen.findViewById(R.id.choKnowLadge_tree_LView);
        waitFor(() -> tree.getAdapter().getCount() > 0);
    }

    /** The question page at this position of the paper, once its fragment is made. */
    public static Fragment page(FragmentActivity paper, int position) {
        waitFor(() -> paper.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position) != null);
        return paper.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
    }

    /** Picks an option of a choice question page, once its options are shown. */
    public static void choose(Fragment page, int option) {
        LinearListView options = page.getView().findViewById(R.id.doProblemChoice_cho_LLView);
        waitFor(() -> options.getChildCount() > option);
        click(options.getChildAt(option));
    }

    /** Taps the positive button of the latest dialog (platform or support AlertDialog). */
    public static void confirm() {
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog
                || org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (d instanceof android.support.v7.app.AlertDialog) {
            click(((android.support.v7.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        } else {
            click(((android.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        }
    }

    /** Checks the class of the activity the app starts next, without building it (another area's screen). */
    public static void started(Class<?> expected) {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        waitFor(() -> org.robolectric.Shadows.shadowOf(app).peekNextStartedActivity() != null);
        String name = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName();
        if (!name.equals(expected.getName())) throw new AssertionError("started " + name);
    }

    static class ShadowLooperIdle {
        static void idle() {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
    }
}
