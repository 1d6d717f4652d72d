package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnonix.core.ui.activities.MainActivity;
import com.jalnonix.core.ui.activities.WelcomeActivity;
import com.v2msoft.jalnonix.beta.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.file.Paths;

import stub.StubServer;

/**
 * Host that starts the app here, where no device is: the stand-in server with the seed data, then
 * the manifest's launcher under Robolectric. It signs in through the sign-in form with the e-mail and
 * password given as system properties (the seeded user by default) and prints what the main screen
 * shows; target/main-screen.png is a screenshot of it. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void run() throws Exception {
        StubServer server = new StubServer(Paths.get(System.getProperty("stub.seed", "stubs/seed.json")), 0).start();
        System.setProperty("jalnonix.api.url", "http://127.0.0.1:" + server.getPort() + "/api/");
        try {
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            System.out.println("== Welcome screen ==");
            print(welcome.getWindow().getDecorView());
            welcome.findViewById(R.id.tv_already_have_account).performClick();
            ((EditText) welcome.findViewById(R.id.et_email)).setText(System.getProperty("email", "demo@jalnonix.test"));
            ((EditText) welcome.findViewById(R.id.et_password)).setText(System.getProperty("password", "demo1234"));
            welcome.findViewById(R.id.btn_login).performClick();
            Intent next = null;
            for (int i = 0; i < 1000 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(welcome).getNextStartedActivity();
                Thread.sleep(10);
            }
            if (next == null) {
                System.out.println("== Sign-in did not open the main screen ==");
                print(welcome.getWindow().getDecorView());
                return;
            }
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            for (int i = 0; i < 100; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            System.out.println("== Main screen ==");
            View root = main.getWindow().getDecorView();
            print(root);
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/main-screen.png");
        } finally {
            server.stop();
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
        }
    }
}
