package tcking.github.com.giraffeplayer2;

// Stand-in for GiraffePlayer2 (not served on Maven Central): only the members this app calls.
// Knows the player last started, so that Back can first leave its full-screen mode.
public class PlayerManager {
    private static final PlayerManager INSTANCE = new PlayerManager();
    private GiraffePlayer current;

    public static PlayerManager getInstance() {
        return INSTANCE;
    }

    void setCurrentPlayer(GiraffePlayer player) {
        if (current != null && current != player) {
            current.pause();
        }
        current = player;
    }

    void onReleased(GiraffePlayer player) {
        if (current == player) current = null;
    }

    public boolean onBackPressed() {
        return current != null && current.onBackPressed();
    }
}
