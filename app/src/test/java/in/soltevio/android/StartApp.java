package in.soltevio.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import backend.StubBackend;

import c.e.b.s.RemoteConfigServer;

import in.soltevio.android.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric, its host here (README): the stub backend, Remote Config's
 * server pointed at it, then MainActivity, which fetches, activates and opens home. Prints the
 * texts that home shows and saves it as target/home.png. Not a test: mvn test leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        // Port 0 takes any free port. base_url must be set before MainActivity fetches it.
        StubBackend backend = StubBackend.start(0);
        RemoteConfigServer.set("base_url", backend.baseUrl());
        AppTestBase.installProviders();
        HomeActivity home = AppTestBase.startHome();
        // Waits for the first icon's drawable, so the saved image shows icons and not empty cards.
        AppTestBase.waitFor(() -> home.categoriesView.getChildCount() > 0
                && ((ImageView) home.categoriesView.getChildAt(0).findViewById(R.id.iv_icon)).getDrawable() != null);

        View screen = home.getWindow().getDecorView();
        printTexts(screen);
        // The qualifiers give 360×640 dp at xhdpi, 2 px per dp, so the screen is 720×1280 px.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            // PNG is lossless; compress ignores the quality of 100 for it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/home.png");
        backend.stop();
    }

    /**
     * Stops at a view that is not VISIBLE, so nothing inside an INVISIBLE or GONE group is
     * printed.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
