/*
 * Splits one tab-separated line into the shared static cells array, seven slots per record,
 * storing the first three fields of each group as Short values and the other four as strings.
 */
package almanac.table;

public class RecordLoader {

	public static final Object[] cells = new Object[3703];

	/**
	 * Each record spans seven tab-separated fields: three shorts followed by four strings.
	 */
	public static void load( final String line ){
		
		String[] fields = line.split("\t");
		
		// The field count must be a multiple of seven and at most 3703, or indexing throws; slots
		// beyond this line keep values from earlier loads.
		for(int i = 0; i < fields.length; i += 7){
			cells[i] = new Short( Short.parseShort(fields[ i ]) );
			cells[i + 1] = new Short( Short.parseShort(fields[ i + 1 ]) );
			cells[i + 2] = new Short( Short.parseShort(fields[ i + 2 ]) );
			cells[i + 3] = fields[ i + 3 ];
			cells[i + 4] = fields[ i + 4 ];
			cells[i + 5] = fields[ i + 5 ];
			cells[i + 6] = fields[ i + 6 ];
		}
		
	}

}
