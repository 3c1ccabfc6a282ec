/*
 * Extends the summary model with a list of pages, each holding a title, its own gateway tiles and
 * a delayed flag. Like its parent, it only stores values through plain accessors.
 */
package ae.gov.jalbenex.salama.viewmodels;

import java.util.List;

public class SummaryViewPagerModel extends SummaryViewModel {
    List<SummaryPage> summaryPageList;

    public List<SummaryPage> getSummaryPageList() {
        return summaryPageList;
    }

    public void setSummaryPageList(List<SummaryPage> summaryPageList) {
        this.summaryPageList = summaryPageList;
    }

    public static class SummaryPage{
        public String getPageTitle() {
            return pageTitle;
        }

        public void setPageTitle(String pageTitle) {
            this.pageTitle = pageTitle;
        }

        /**
         * Gateways resolves to the nested class inherited from SummaryViewModel, so each page
         * reuses the parent's tile type.
         */
        public List<Gateways> getGatewaysList() {
            return gatewaysList;
        }

        public void setGatewaysList(List<Gateways> gatewaysList) {
            this.gatewaysList = gatewaysList;
        }

        public boolean isDelayed() {
            return isDelayed;
        }

        public void setIsDelayed(boolean isDelayed) {
            this.isDelayed = isDelayed;
        }

        String pageTitle;
        List<Gateways> gatewaysList;
        boolean isDelayed;
    }
}
