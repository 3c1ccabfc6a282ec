/*
 * Holds the Document list that a documents screen shows.
 */
package ae.gov.jalbenex.molservices.Entities.BusinessEntities;

import ae.gov.jalbenex.molservices.Entities.DataEntities.Document;

import android.os.Parcelable;

import java.util.List;

/**
 * Business Entity for Documents.
 */
public class DocumentsBE extends BusinessEntity implements Parcelable {

    /**
     * Null until setDocumentList stores the given list; getDocumentList returns that same object,
     * so changes to it show through both.
     */
    private List<Document> documentList;

    public DocumentsBE() {
    }

    public List<Document> getDocumentList() {
        return documentList;
    }

    public void setDocumentList(List<Document> documentList) {
        this.documentList = documentList;
    }
}
