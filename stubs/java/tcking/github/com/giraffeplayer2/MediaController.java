package tcking.github.com.giraffeplayer2;

import android.view.View;

// Stand-in for GiraffePlayer2 (not served on Maven Central): only the members this app calls
// (this app's fork of the library adds the left/right buttons and the top-bar switch).
public interface MediaController {
    void isShowRight(boolean show);

    void setLeftImageResource(int resId);

    void setRightImageResource(int resId);

    void setOnRightClickListener(View.OnClickListener l);

    void setIsShowTopBar(boolean show);
}
