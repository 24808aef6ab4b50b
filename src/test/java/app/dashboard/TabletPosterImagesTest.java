/*
 * Checks on a tablet-size home screen that every On demand tile draws its film's poster rather
 * than a placeholder. The check compares each tile's shown bitmap with the image the local server
 * serves under the asset id plus a size suffix. It also checks that the tiles filling the column's
 * first two-wide line share one top edge. Finally, a search for FlixGo must show the folder
 * result's image with its name visible at full height. draws is the shared pixel comparison, and
 * both image checks poll with SignedIn.idle until they pass or run out of passes.
 */
package app.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.model.AssetUI;
import com.calmetra.vodafonetv.search.TabletSearchActivity;
import com.calmetra.vodafonetv.toplevel.HomeActivity;
import com.ixvoza.vtv.nz.R;

import app.badge.ImageLoader;
import app.start.SignedIn;
import app.start.StartApp;

import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Posters and folder images on a tablet: home's On demand column shows each film's poster (the stand-in's
 * image of it, in its own colour, not the app's placeholder), and search "FlixGo" shows the folder result's
 * image with its name readable.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "sw720dp-w1280dp-h720dp-land")
public class TabletPosterImagesTest {

    /** Whether the view draws the colour of the stand-in's image of that name. */
    static boolean draws(ImageView view, String image) throws Exception {
        // Only a BitmapDrawable can be compared pixel by pixel; a null view or any other drawable
        // counts as not drawn.
        if (view == null || !(view.getDrawable() instanceof BitmapDrawable)) {
            return false;
        }
        try (InputStream served = new URL("http://127.0.0.1:8480/images/" + image + ".jpg").openStream()) {
            BitmapFactory.Options rgb565 = new BitmapFactory.Options();
            // Decoding with the loader's own bitmap config gives the reference the same pixel
            // format as the shown bitmap, so both colours go through the same rounding.
            rgb565.inPreferredConfig = ImageLoader.defaultConfig;
            Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
            // The shown bitmap is sampled at its centre and the served one at its corner, so a
            // match relies on the served image being one colour throughout.
            return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2) == BitmapFactory.decodeStream(served, null, rgb565).getPixel(0, 0);
        }
    }

    @Test
    public void postersAndAFoldersImageShowInTheirColours() throws Exception {
        SignedIn.signIn();
        FragmentActivity home = Robolectric.buildActivity(HomeActivity.class, SignedIn.started(HomeActivity.class)).setup().get();
        SignedIn.scrolledTo(SignedIn.rested(() -> home.findViewById(R.id.bt_ondemand_button)));
        ViewGroup column = home.findViewById(R.id.rl_ondemand_area);
        int drawn = 0;
        // drawn is recounted from zero on each pass. With 6 tiles, 4 drawn keeps polling and 6
        // drawn stops it; zero drawn also keeps polling, so an empty column is not an early pass.
        for (int i = 0; i < 150 && (drawn == 0 || drawn < column.getChildCount()); i++) {
            SignedIn.idle();
            drawn = 0;
            for (int c = 0; c < column.getChildCount(); c++) {
                View tile = column.getChildAt(c);
                // The tile's tag must be an AssetUI, otherwise this throws ClassCastException; the
                // poster name is the asset id followed by "_16x10M".
                drawn += draws(tile.findViewById(R.id.iv_poster), ((AssetUI) tile.getTag()).asset.id + "_16x10M") ? 1 : 0;
            }
        }
        // Needs at least two tiles and every tile drawn, so one lucky tile or an empty column
        // fails.
        assertTrue(column.getChildCount() + " tiles, " + drawn + " draw their film's poster", drawn > 1 && drawn == column.getChildCount());
        // the tiles of the column's first line (two columns wide) stand at one height
        int used = 0;
        // Walks tiles, adding each one's spaceOccupied until the total reaches 2. A tile of width
        // 2 ends the walk after one check; two tiles of width 1 are both checked. c has no bound,
        // so a column whose tiles total less than 2 reaches a null child and throws.
        for (int c = 0; used < 2; c++) {
            View tile = column.getChildAt(c);
            assertEquals("tile " + c + " of the first line", column.getChildAt(0).getTop(), tile.getTop());
            used += ((AssetUI) tile.getTag()).spaceOccupied;
        }

        SignedIn.tap(home.findViewById(R.id.action_show_search));
        TabletSearchActivity search = Robolectric.buildActivity(TabletSearchActivity.class, SignedIn.started(TabletSearchActivity.class)).setup().get();
        ((EditText) search.findViewById(R.id.et_search_query)).setText("FlixGo");
        View result = null;
        boolean image = false;
        // Polls for a result labelled "FlixGo Pack" whose folder image matches the asset id
        // followed by "_16x10", without the M suffix the tiles use.
        for (int i = 0; i < 150 && !image; i++) {
            SignedIn.idle();
            result = SignedIn.shown(search.getWindow().getDecorView(), "FlixGo Pack");
            image = result != null && draws(result.findViewById(R.id.iv_folder_img), ((Asset) result.getTag(R.string.rails_tag_asset)).id + "_16x10");
        }
        assertTrue("the folder result draws no folder image: " + StartApp.describe(search), image);
        View name = result.findViewById(R.id.search_folder_item).findViewById(R.id.tv_name);
        Rect seen = new Rect();
        // The name passes only if it is laid out and its visible rectangle is as tall as the view,
        // so a vertically clipped name fails.
        assertTrue("the folder's name can't be read", SignedIn.laidOut(name) && name.getGlobalVisibleRect(seen) && seen.height() == name.getHeight());
    }
}
