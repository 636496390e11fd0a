// The start: runs the game's MainActivity under Robolectric against the stand-ins (not a test).
// It prints the texts on screen and saves a screenshot: mvn -q test -Dtest=Start (see README).
package standin;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.landenia.sdk.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land")
public class Start {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("backend stand-in: " + Host.start(app));
        InstallReferrerService.install(app, InstallReferrerService.FIRST_VERSION, "utm_source=start&utm_medium=run");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("activations: " + BackendServer.activations());
        View content = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        List<View> roots = new ArrayList<>(WindowManagerGlobal.getInstance().getWindowViews());
        // the game's own window first, the SDK's windows over it
        Collections.sort(roots, (a, b) -> ((WindowManager.LayoutParams) a.getLayoutParams()).type
                - ((WindowManager.LayoutParams) b.getLayoutParams()).type);
        for (View root : roots) {
            if (!root.isAttachedToWindow()) {
                continue;
            }
            System.out.println("== window " + root.getClass().getSimpleName());
            print(root);
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
            canvas.save();
            canvas.translate(params.x, params.y);
            root.draw(canvas);
            canvas.restore();
        }
        File file = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence text = tv.getText().length() == 0 && tv instanceof EditText ? "[" + tv.getHint() + "]" : tv.getText();
            if (text != null && text.length() > 0) {
                System.out.println("  " + text);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
