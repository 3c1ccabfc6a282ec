/*
 * Tests of the labour law screens, reached from the Home page's labour-law tile through
 * openLabourLaw. The chapter list expands into sub-titles, and a search narrows it to chapters and
 * sub-titles whose articles match. Tapping a sub-title opens its articles, where a second search
 * filters the rows and colours the matched word.
 */
package ae.gov.jalbenex.salama;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The labour law, opened from the Home page's labour-law tile. */
public class LabourLawTest extends AppTestBase {

    @Test
    public void chaptersOpenToSubTitlesSearchCoversArticlesAndASubTitleListsItsArticlesWithTheSearchHighlighted() throws Exception {
        LabourLawActivity law = openLabourLaw();
        ExpandableListView list = (ExpandableListView) law.findViewById(R.id.labour_law_list);
        assertEquals(Arrays.asList("Chapter 1: Definitions and general provisions", "Chapter 2: Working hours and leave", "Chapter 3: Work injuries"),
                texts(list));
        // Clicking group row 1 expands Chapter 2, and its sub-titles appear under it.
        list.performItemClick(list.getChildAt(1), 1, 1);
        settle(1000);
        assertEquals(Arrays.asList("Chapter 1: Definitions and general provisions", "Chapter 2: Working hours and leave", "Working hours",
                "Annual leave", "Chapter 3: Work injuries"), texts(list));
        drawToPng(law, "labour_law");

        // "employer" appears only in article text, yet the list keeps the chapters and sub-titles
        // that hold a match; Chapter 2 drops out.
        search(law, "employer");   // in the articles' text
        assertEquals(Arrays.asList("Chapter 1: Definitions and general provisions", "Definitions", "Scope", "Chapter 3: Work injuries",
                "Reporting", "Compensation"), texts(list));
        // The upper-case query matches the caption "Article 5", so the match ignores case.
        search(law, "ARTICLE 5");   // an article's caption, in any case
        assertEquals(Arrays.asList("Chapter 2: Working hours and leave", "Working hours"), texts(list));

        // In the filtered list, row 1 is the sub-title "Working hours".
        View subTitle = list.getChildAt(1);
        list.performItemClick(subTitle, 1, list.getItemIdAtPosition(1));
        LabourLawDetailsActivity articles = next(law, LabourLawDetailsActivity.class);   // its list card too comes in with the header's animation
        ListView rows = (ListView) articles.findViewById(R.id.content_listview);
        // Each article shows its caption followed by its text.
        assertEquals(Arrays.asList("Article 4", "The normal working hours are eight hours a day.",
                "Article 5", "Overtime is paid at the normal wage plus twenty-five percent."), texts(rows));

        search(articles, "wage");
        assertEquals(Arrays.asList("Article 5", "Overtime is paid at the normal wage plus twenty-five percent."), texts(rows));
        Spanned description = (Spanned) ((TextView) rows.getChildAt(0).findViewById(R.id.labor_law_detail_description)).getText();
        ForegroundColorSpan[] marks = description.getSpans(0, description.length(), ForegroundColorSpan.class);
        // Exactly one coloured span marks the match in the description.
        assertEquals(1, marks.length);
        // The span covers exactly the matched word, "wage".
        assertEquals("wage", description.subSequence(description.getSpanStart(marks[0]), description.getSpanEnd(marks[0])).toString());
        drawToPng(articles, "labour_law_articles");
    }

    @Test
    public void aSearchThatMatchesNoArticleLeavesNoChapter() {
        LabourLawActivity law = openLabourLaw();
        search(law, "pension");
        // With no match, even the chapter headings are gone and the list shows no text.
        assertEquals(Collections.emptyList(), texts(law.findViewById(R.id.labour_law_list)));
    }

    @Test
    public void anArticleSearchIgnoresTheSpacesAroundTheWordAndShowsTheArticleAsWritten() {
        LabourLawActivity law = openLabourLaw();
        ExpandableListView list = (ExpandableListView) law.findViewById(R.id.labour_law_list);
        list.performItemClick(list.getChildAt(1), 1, 1);
        settle(1000);
        // Chapter 2 is open, so row 2 is its first sub-title.
        list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2));   // Working hours
        LabourLawDetailsActivity articles = next(law, LabourLawDetailsActivity.class);
        ListView rows = (ListView) articles.findViewById(R.id.content_listview);

        // The trailing space is dropped and case is ignored, so "PERCENT " still finds Article 5.
        // The row keeps the article's own casing.
        search(articles, "PERCENT ");
        assertEquals(Arrays.asList("Article 5", "Overtime is paid at the normal wage plus twenty-five percent."), texts(rows));
    }

    @Test
    public void aChapterWhoseTitleIsTheLastRowShownClosesWhenTapped() {
        LabourLawActivity law = openLabourLaw();
        ExpandableListView list = (ExpandableListView) law.findViewById(R.id.labour_law_list);
        list.performItemClick(list.getChildAt(2), 2, 2);   // Chapter 3
        settle(1000);
        // The list is shrunk so it ends right at Chapter 3's row, which pushes the row's expanded
        // sub-titles out of view.
        list.getLayoutParams().height = list.getChildAt(2).getBottom() + list.getPaddingBottom();   // its sub-titles below the list's end
        list.requestLayout();
        settle(100);
        // The chapter is tapped again while its sub-titles are out of view.
        list.performItemClick(list.getChildAt(2), 2, 2);
        settle(1000);
        // The tap still collapses the chapter.
        assertFalse(list.isGroupExpanded(2));
    }

    private LabourLawActivity openLabourLaw() {
        MainActivity main = startApp(false);
        // The labour-law tile sits on page 0, the Home page.
        click(page(main, 0).findViewById(R.id.labor_law_ll));
        Intent intent;
        // Started activities are drained until the labour law's appears, skipping the tutorial
        // start that came first.
        do intent = shadowOf(main).getNextStartedActivity();   // the first start also opened the tutorial
        while (!intent.getComponent().getClassName().equals(LabourLawActivity.class.getName()));
        LabourLawActivity law = open(intent);
        settle(1000);   // the list card comes in with the header's animation
        return law;
    }
}
