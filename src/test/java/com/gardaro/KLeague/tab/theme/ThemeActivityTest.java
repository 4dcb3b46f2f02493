/*
 * Robolectric tests of the theme tab. The tab shows a ViewPager of theme pages led by an ad page,
 * a page counter, previous and next buttons dimmed to alpha 100 at the ends, and home, YouTube and
 * Instagram buttons that follow the current page's links. loaded waits until the pager's adapter
 * has pages, because data arrives asynchronously. links encodes the shown buttons as a
 * three-letter string such as "H--". The tests also cover reloads, page taps, tapping the tab
 * again, network failure and the library's base ThemeActivity.
 */
package com.gardaro.KLeague.tab.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.gardaro.KLeague.R;
import com.gardaro.KLeague.widget.KLeaguePager;
import com.gardaro.basesoccer.MainActivity;
import com.gardaro.basesoccer.WebViewActivity;
import com.gardaro.basesoccer.list.PersonActivity;
import com.gardaro.basesoccer.list.TeamActivity;
import com.gardaro.basesoccer.model.TeamData;
import com.gardaro.basesoccer.model.ThemeData;
import com.gardaro.basesoccer.widget.Pager;
import com.gardaro.host.Api;
import com.gardaro.host.Await;
import com.gardaro.host.Screens;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ThemeActivityTest {
	/**
	 * Generic over the library's ThemeActivity, so both it and this app's subclass can be waited
	 * on.
	 */
	private static <T extends com.gardaro.basesoccer.tab.theme.ThemeActivity> T loaded(T screen) {
		Await.until(() -> ((ViewPager) screen.findViewById(R.id.pager)).getAdapter().getCount() > 0);
		return screen;
	}

	private static String counter(ThemeActivity screen) {
		return ((TextView) screen.findViewById(R.id.themePager)).getText().toString();
	}

	/** Which of the home, YouTube and Instagram buttons show, as H, Y and I. */
	private static String links(ThemeActivity screen) {
		return (Screens.shown(screen, R.id.teamHomeBtn) ? "H" : "-") + (Screens.shown(screen, R.id.youtubeBtn) ? "Y" : "-")
				+ (Screens.shown(screen, R.id.instagramBtn) ? "I" : "-");
	}

	private static int alpha(ThemeActivity screen, int id) {
		return ((ImageView) screen.findViewById(id)).getImageAlpha();
	}

	@Test
	public void theAdPageLeadsTheThemesAndTheButtonsFollowEachPage() {
		ThemeActivity screen = loaded(Screens.start(ThemeActivity.class, new Intent()).get());
		// Four pages: the ad page first, then three themes. The ad page has no links, so all
		// buttons hide and prev is dimmed.
		assertEquals("1 / 4", counter(screen));
		assertEquals("---", links(screen));
		assertEquals(100, alpha(screen, R.id.themePrevBtn));
		screen.next(null);
		assertEquals("2 / 4", counter(screen));
		// Full alpha is 255, and the second page has all three links.
		assertEquals("HYI", links(screen));
		assertEquals(255, alpha(screen, R.id.themePrevBtn));
		screen.teamHome(null);
		assertEquals("https://club.example/ulsan", Screens.started(screen, WebViewActivity.class).getStringExtra("URL"));
		screen.next(null);
		assertEquals("H--", links(screen));
		screen.youtube(null);
		// A page without a YouTube link hides that button, and calling youtube anyway shows the
		// empty-link toast.
		assertEquals(screen.getString(R.string.EMPTY_HOME_OR_TWITER_LINK), ShadowToast.getTextOfLatestToast());
		screen.next(null);
		assertEquals("-YI", links(screen));
		assertEquals(100, alpha(screen, R.id.themeNextBtn));
		// Next on the last page leaves the counter at 4 / 4.
		screen.next(null);
		assertEquals("4 / 4", counter(screen));
		screen.prev(null);
		assertEquals("3 / 4", counter(screen));
	}

	@Test
	public void aReloadWithFewerPagesMovesTheCounterAndButtonsToAPageThatIsThere() throws Exception {
		ThemeActivity screen = loaded(Screens.start(ThemeActivity.class, new Intent()).get());
		for (int i = 0; i < 3; i++)
			screen.next(null);
		assertEquals("4 / 4", counter(screen));
		// No theme comes back this time: the ad page is the only page.
		screen.onDataLoadComplete(new JSONArray());
		assertEquals("1 / 1", counter(screen));
		screen.teamHome(null);
		assertNull(ShadowToast.getLatestToast());
	}

	/**
	 * Searches the pager's current children by title and returns null while that page is not laid
	 * out yet.
	 */
	private static View pageOf(ViewPager pager, String theme) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			TextView title = pager.getChildAt(i).findViewById(R.id.themeItemTitle);
			if (title != null && theme.contentEquals(title.getText()))
				return pager.getChildAt(i);
		}
		return null;
	}

	@Test
	public void tappingAPageOpensItsTeamOrTheAdsLink() {
		ThemeActivity screen = loaded(Screens.start(ThemeActivity.class, new Intent()).get());
		ViewPager pager = screen.findViewById(R.id.pager);
		// Position 0 must be a KLeaguePager, and select on it opens the ad link in
		// WebViewActivity.
		Object ad = pager.getAdapter().instantiateItem(pager, 0);
		assertTrue(ad instanceof KLeaguePager);
		((Pager) ad).select();
		assertEquals("https://ad.example/theme", Screens.started(screen, WebViewActivity.class).getStringExtra("URL"));

		screen.next(null);
		View[] page = new View[1];
		Await.until(() -> (page[0] = pageOf(pager, "울산")) != null);
		// In this app, tapping a theme page's wrapper opens TeamActivity for the theme's team, not
		// PersonActivity as the base Pager does.
		page[0].findViewById(R.id.themeWrap).performClick();
		Intent teamIntent = Screens.started(screen, TeamActivity.class);
		assertEquals("울산", ((TeamData) teamIntent.getSerializableExtra("teamData")).getName());

		// Its wiki button is hidden, and a tap on the back button's centre still goes back.
		TeamActivity team = Screens.start(TeamActivity.class, teamIntent).get();
		View back = team.findViewById(com.gardaro.basesoccer.R.id.teamPrevBtn);
		// The centre of the back button in window coordinates is sent as a real down and up pair
		// 50 ms apart, so the activity's own touch handling decides the result.
		int[] at = new int[2];
		back.getLocationInWindow(at);
		float x = at[0] + back.getWidth() / 2f;
		float y = at[1] + back.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		team.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		team.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		// Idling the main looper runs the posted click before finishing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(team.isFinishing());
	}

	@Test
	public void tappingTheTabAgainReloadsFromTheFirstPage() {
		MainActivity main = Screens.main();
		// Tab 2 is the theme tab; its activity comes from the local activity manager.
		main.selectTab(2);
		ThemeActivity screen = loaded((ThemeActivity) main.getLocalActivityManager().getCurrentActivity());
		screen.next(null);
		screen.next(null);
		assertEquals("3 / 4", counter(screen));
		// Clicking the tab widget's child at index 1 must bring the counter back to 1 / 4.
		main.getTabHost().getTabWidget().getChildAt(1).performClick();
		Await.until(() -> "1 / 4".equals(counter(screen)));
	}

	@Test
	public void aFailedLoadShowsTheNetworkErrorAndRetryReloads() {
		Api.start();
		ThemeActivity[] screen = new ThemeActivity[1];
		Api.offline(() -> {
			screen[0] = Screens.start(ThemeActivity.class, new Intent()).get();
			// Loading while offline must end on the network error view.
			Await.until(() -> Screens.shown(screen[0], R.id.networkErrorWrap));
		});
		// Retrying once back online hides the error and shows all four pages from the first.
		screen[0].refreshForNetworkError(null);
		Await.until(() -> !Screens.shown(screen[0], R.id.networkErrorWrap));
		assertEquals("1 / 4", counter(screen[0]));
	}

	@Test
	public void theLibrarysOwnThemePagesOpenPersonActivity() {
		com.gardaro.basesoccer.tab.theme.ThemeActivity screen = loaded(
				Screens.start(com.gardaro.basesoccer.tab.theme.ThemeActivity.class, new Intent()).get());
		ViewPager pager = screen.findViewById(R.id.pager);
		Object page = pager.getAdapter().instantiateItem(pager, 1);
		// The base activity builds plain Pager pages, whose select starts PersonActivity with the
		// theme.
		assertEquals(Pager.class, page.getClass());
		((Pager) page).select();
		ThemeData theme = (ThemeData) Screens.started(screen, PersonActivity.class).getSerializableExtra("themeData");
		assertEquals("울산", theme.getThemeName());
	}
}
