/*
 * Holds 31 preallocated DateFields entries for one month, with size counting those in use, and
 * maps a one-based day offset to an entry and its position.
 */
package almanac.date;

import java.io.Serializable;

public final class DateTable implements Serializable {

	public int startIndex;
	public int anchorMonth = -1;
	public int anchorDay = -1;
	
	public int lastIndex;
	
	public String calendarName; 
	
	public int year;
	public int month;
	public int day;
	
	public String startLabel; 
	public String endLabel; 
	
	public DateFields[] days = new DateFields[31];
	public int size;
	
	public int totalYears;
	
	public DateTable(){
		for(int i = 0; i < 31; i++){
			days[i] = new DateFields();
		}
		size = 0;
	}
	
	public DateFields recordAt( int offset ){
		return this.locate(offset).record;
	}
	
	/**
	 * Except in October 1582, offset n maps straight to index n - 1, so offset 1 yields entry 0.
	 * The offset must be at least 1, and size at least 1.
	 */
	public DateMatch locate( int offset ){
		if( this.year != 1582 || this.month != 10 ){
			DateMatch match;
			// Offsets past size clamp to the last used entry: with size 30, offset 31 returns
			// index 29.
			if( offset > size ){
				match = new DateMatch( size - 1, days[size - 1] );
			}else{
				int v = offset - 1;
				match = new DateMatch( v, days[v] );
			}
			return match;
		}
		
		// October 1582 skips days, so the entry is searched by its own day number.
		for(int i = 0; i < size; i++){
			DateFields rec = days[i];
			if( rec.startIndex == offset ){
				return new DateMatch( i, rec );
			}
		}
		
		// If no entry carries the offset, this falls back to the last used entry.
		return new DateMatch( size - 1, days[size - 1] );
	}
	
}
