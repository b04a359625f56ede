// Stand-in for the ThemeSkinning skin library (solid.ren.skinlibrary, GitHub-only): the base
// activity of skinnable screens; it makes sure the SkinManager knows the application.
package solid.ren.skinlibrary.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import solid.ren.skinlibrary.loader.SkinManager;

public class SkinBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SkinManager.getInstance().init(this);
        super.onCreate(savedInstanceState);
    }
}
