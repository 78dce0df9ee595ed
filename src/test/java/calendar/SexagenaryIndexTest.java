package calendar;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SexagenaryIndexTest {

	@Test
	public void namesOfTheCycleGiveTheirIndex() {
		assertEquals(0, SexagenaryIndex.getIndex("甲子"));
		assertEquals(54, SexagenaryIndex.getIndex("戊午"));
		assertEquals(59, SexagenaryIndex.getIndex("癸亥"));
	}
}
