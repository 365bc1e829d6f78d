import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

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

	// sunflower.jpg and bigarch.jpg (the first picture shown) are missing beside the page.
	@Test public void missingPicturesLeaveTheOthersAndShowNothingOfTheirOwn() throws Exception {
		File page=Files.createTempDirectory("page").toFile(), dir=new File(page, "img");
		dir.mkdir();
		for(String name : new String[]{"crocus.gif", "guitar.jpg"})
			Files.copy(new File("../../img", name).toPath(), new File(dir, name).toPath());
		Monochro m=AppletHost.open(new File(page, "Monochro.html"));
		assertNull(m.img); assertNotNull(m.imgC); assertNotNull(m.imgG);
		BufferedImage shot=new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(() -> { m.paint(shot.getGraphics()); m.rb3.doClick(); m.rb1.doClick(); m.paint(shot.getGraphics()); });
		assertNull(m.img);
		int x=m.pLeft.getWidth()*3/2, y=m.pCenter.getY()+m.pCenter.getHeight()/2;
		assertNotEquals(0xff656565, shot.getRGB(x, y));   // guitar's grey is not left standing
	}
}
