/*
 * Holds one list row: a numeric id, a title, detail text, a gallery id and a new-photos message,
 * all set once by the constructor.
 */
package mx.com.galtetix.Helpers;

public class RowData {
	int mId;
	public String mTitle;
    public String mDetail;
    public String galId;
    public String mensajeFotosNuevas;
	
	public RowData(int id, String title, String detail, String galID, String mensajefotosNuevas) {
		mId = id;
		mTitle = title;
		mDetail = detail;
		galId = galID;
		mensajeFotosNuevas =  mensajefotosNuevas;
	}

	@Override
	public String toString() {
		return mId+" "+mTitle+" "+mDetail+" "+galId+" "+mensajeFotosNuevas;
	}
}
