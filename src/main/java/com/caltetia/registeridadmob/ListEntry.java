package com.caltetia.registeridadmob;

/**
 * ListEntry is one line of the backed-up id list
 */
public class ListEntry
				{

    /**
     * One listed line of the file: its text and its zero-based line number.
     */
    public ListEntry(int index, String text) {
		super();
		this.index = index;
		this.text = text;
	}

	protected long index;
    protected String text;


    public long getIndex() {
        return index;
    }

    public String getText() {
        return text;
    }
    
}
