/*
 * Drives the paper-entry evaluation screens for the tests in this package. openForm walks from
 * home to the entry form, and fill then picks spinner entries by their text and types the score
 * and total. addPhoto writes a picture to shared storage, taps the form's add tile, chooses from
 * the dialog, picks in the album screen and hands the album's result back to the form. select and
 * textView are search helpers for these steps, and each step waits for the screen to load before
 * acting.
 */
package com.zy.live.activity.evaluating;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import com.lzy.imagepicker.ui.ImageGridActivity;
import com.zy.live.AppHost;
import com.zy.live.R;
import com.zy.live.activity.MainActivity;
import com.zy.live.activity.doProblem.Practice;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static com.zy.live.AppHost.click;
import static com.zy.live.AppHost.next;
import static com.zy.live.AppHost.type;
import static com.zy.live.AppHost.waitFor;
import static org.robolectric.Shadows.shadowOf;

/** Steps of the evaluation screens that several tests take. */
public class Evaluations {

    /** Home › diagnosis › paper entry. */
    public static EvaluatingEditActivity openForm(MainActivity main) {
        Practice.homeButton(main, R.id.homeDiagnosisLLayout);
        ChoEvaluatingWayActivity way = next(ChoEvaluatingWayActivity.class);
        click(way, R.id.choEvaluatingWay_examinationzPaper_RLayout);
        return next(EvaluatingEditActivity.class);
    }

    /** Picks the subject and paper type by name and types the score and the total. */
    public static void fill(EvaluatingEditActivity form, String subject, String paperType, String score, String total) {
        select(form.findViewById(R.id.editSubjectSpinner), subject);
        select(form.findViewById(R.id.editTextPaperSpinner), paperType);
        type(form, R.id.editGradeET, score);
        type(form, R.id.editTotalET, total);
    }

    static void select(Spinner spinner, String text) {
        // Searches only once the adapter holds at least two entries.
        waitFor(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > 1);
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            // Entries are matched through String.valueOf, so an item's toString must equal the
            // text exactly.
            if (text.equals(String.valueOf(spinner.getAdapter().getItem(i)))) {
                spinner.setSelection(i);
                // The listener is called directly with a null view, so the form reacts at once
                // instead of waiting for the spinner to report the selection itself.
                spinner.getOnItemSelectedListener().onItemSelected(spinner, null, i, i);
                return;
            }
        }
        // No entry matched, so the test fails, naming the missing text.
        throw new AssertionError("no " + text);
    }

    /** Taps the add tile, picks the album and the first photo there; waits until it is uploaded. */
    public static void addPhoto(EvaluatingEditActivity form) throws Exception {
        // A 64×64 JPEG at quality 90 is written into the public Pictures folder so the album has a
        // picture to list; mkdirs creates the folder if it is absent.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "paper.jpg"))) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        RecyclerView photos = form.findViewById(R.id.recyclerView);
        waitFor(() -> photos.getChildCount() > 0);
        // The count before the pick lets the final wait detect the added photo.
        int before = photos.getAdapter().getItemCount();
        // The last tile in the grid is treated as the add tile.
        click(photos.getChildAt(photos.getChildCount() - 1).findViewById(R.id.iv_img));
        ListView choices = AppHost.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // Position 1 is the dialog's second choice.
        choices.performItemClick(null, 1, 1);
        // The request intent is captured before the album is opened so receiveResult can match it
        // later.
        Intent pick = shadowOf(form).peekNextStartedActivityForResult().intent;
        ImageGridActivity album = next(ImageGridActivity.class);
        GridView grid = AppHost.find(album.getWindow().getDecorView(), GridView.class);
        // A null first grid item is not a photo, so position 1 is taken instead; otherwise
        // position 0 is used.
        int photo = grid.getAdapter().getItem(0) == null ? 1 : 0;
        grid.performItemClick(null, photo, photo);
        click(textView(album.getWindow().getDecorView(), "完成"));   // multi-select: tick, then done
        // Returns the album's result code and intent to the form as its activity result.
        shadowOf(form).receiveResult(pick, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        waitFor(() -> photos.getAdapter().getItemCount() > before);
    }

    /**
     * Depth-first search that returns the first TextView whose text starts with the prefix, or
     * null if none does.
     */
    static android.view.View textView(android.view.View root, String prefix) {
        if (root instanceof android.widget.TextView && ((android.widget.TextView) root).getText().toString().startsWith(prefix)) return root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                android.view.View v = textView(((android.view.ViewGroup) root).getChildAt(i), prefix);
                if (v != null) return v;
            }
        }
        return null;
    }
}
