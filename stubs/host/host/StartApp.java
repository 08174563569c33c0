/*
 * The host's start command (see README): not part of the app. It starts the content server's
 * stand-in on a free port of this machine, points the app at it (api.url, router.url), then
 * lets Robolectric start MainApp and MainActivity as Android would, waits until the Strategies
 * tab has loaded, prints what the screen shows and saves a PNG of the window under target/.
 */
package host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.jaldalia.forexstrategies.R;
import com.jaldalia.forexstrategies.activity.MainActivity;

import contentserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        ContentServer server = ContentServer.start(0);
        System.setProperty("api.url", server.baseUrl());
        System.setProperty("router.url", server.baseUrl() + "/router");
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            RecyclerView list = activity.findViewById(R.id.strategiesRecyclerView);
            for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(50)) {
                shadowOf(getMainLooper()).idle();
                if (list.getChildCount() > 1 || activity.findViewById(R.id.network_error_layout).isShown()) break;
            }

            System.out.println("=== " + activity.getTitle() + " (toolbar: " + activity.getSupportActionBar().getTitle() + ")");
            TabLayout tabs = activity.findViewById(R.id.tabs);
            StringBuilder tabTitles = new StringBuilder();
            for (int i = 0; i < tabs.getTabCount(); i++) {
                tabTitles.append(i == tabs.getSelectedTabPosition() ? " [" : "  ").append(tabs.getTabAt(i).getText()).append(i == tabs.getSelectedTabPosition() ? "]" : " ");
            }
            System.out.println("tabs:" + tabTitles);
            for (int i = 0; i < list.getChildCount(); i++) {
                System.out.println(describe(list.getChildAt(i)));
            }
            for (int id : new int[] {R.id.network_error_layout, R.id.empty_box}) {
                View state = activity.findViewById(id);
                if (state.isShown()) System.out.println("state: " + describe(state));
            }

            View window = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            File png = new File("target/main-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen saved to " + png.getPath());
        } finally {
            server.stop();
        }
    }

    /** The texts that a row shows, in order. */
    private static String describe(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup && view.isShown()) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = describe(((ViewGroup) view).getChildAt(i));
                if (!text.isEmpty()) texts.append(texts.length() > 0 ? " | " : "").append(text);
            }
        }
        return texts.toString();
    }
}
