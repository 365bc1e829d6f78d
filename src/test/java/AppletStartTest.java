import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

// The applet start, through the stand-in for the browser (working directory target/classes).
public class AppletStartTest {
	@Test public void initReadsThePicturesFromTheDocumentBaseAndMakesTheGreyPicture() throws Exception {
		assertEquals(1, Monochro.appletMode);
		Monochro m=AppletHost.open(new File("../../Monochro.html"));
		assertNotNull(m.imgS); assertNotNull(m.imgC); assertNotNull(m.imgG); assertNotNull(m.imgB);
		for(int i=0; i<50 && m.imgM==null; i++) Thread.sleep(100);   // made by the first paint
		assertNotNull(m.imgM);
		assertEquals(300, m.pgw); assertEquals(200, m.pgh);
	}
}
