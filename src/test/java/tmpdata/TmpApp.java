package tmpdata;
public class TmpApp extends com.jalsario.catapult.App {
    @Override public void onCreate() { try { super.onCreate(); } catch (RuntimeException e) { } }
}
