/*
 * Shows a fixed list of four favorite services, built from parallel id, title and flag arrays,
 * inside a FavoritesView placed in the content layout.
 */
package ae.gov.jalbenex.salama;

import ae.gov.jalbenex.molservices.Business.BusinessRequestParams;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.BusinessEntity;
import ae.gov.jalbenex.salama.base.ToolbarActivity;
import ae.gov.jalbenex.salama.entities.FavoritesEntity;
import ae.gov.jalbenex.salama.widgets.FavoritesView;

import android.app.Fragment;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class FavoritesActivity extends ToolbarActivity {
	LinearLayout contentLayout;

	/**
	 * Parallel arrays read by the same index i. All three must hold at least four entries for the
	 * loop below.
	 */
	int[] favIds = { 1, 2, 3, 4 };
	String[] titles = { "Cancellation of Establishment",
			"Refund of Bank Gaurantee", "Company Fines",
			"Open Establishment Form", };
	Boolean[] isFavorite = { true, true, true, true };
	FavoritesView favView;

	@Override
	protected int getToolbarTitle() {
		return R.string.title_activity_view_test;
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.fragment_favorites_list;
	}

	@Override
	protected void initializeControls() {
		// Set before super.initializeControls, so the base class sees false when it runs.
		drawPager = false;
		super.initializeControls();
		contentLayout = (LinearLayout) findViewById(R.id.content_ll);

		ArrayList<FavoritesEntity> favList = new ArrayList<FavoritesEntity>();
		// Index i pairs favIds[i], titles[i] and isFavorite[i] into one entry. For example, i = 2
		// gives id 3, "Company Fines" and true.
		for (int i = 0; i < 4; i++) {
			FavoritesEntity fav = new FavoritesEntity();
			fav.setFavoritesId(favIds[i]);
			fav.setTitle(titles[i]);
			fav.setIsFavorite(isFavorite[i]);
			favList.add(fav);
		}
		// The view is built from the completed list and added to the content layout.
		FavoritesView favView = new FavoritesView(this, favList);
		contentLayout.addView(favView);
	}

	@Override
	protected void attachListeners() {

	}

	@Override
	protected HashMap<Integer, Fragment> getFragmentBundle() {
		return null;
	}

	@Override
	protected void populateScreen(BusinessEntity entity) {

	}

	@Override
	protected void loadData(BusinessRequestParams requestParams) {

	}

	@Override
	protected void populateObject() {

	}
}
