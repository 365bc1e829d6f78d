/*
 * Tests the window start by calling Monochro.main, then taking the newest frame as its window and
 * that frame's first content component as the applet. Each test works the controls on the event
 * thread through onEdt, then reads the grey picture imgM back through pixels and compares it with
 * levels from ntsc or worked by hand. source swaps in a one-row ARGB picture as img, so a test can
 * choose exact pixels. close disposes the frame after each test.
 */
import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;

import javax.swing.JFrame;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// The window start's jobs, through Monochro as main joins it (working directory target/classes).
public class MonochroTest {
	static final String TITLE="カラー画像の白黒化 [Ver 1.1]";
	JFrame frame;
	Monochro m;

	@Before public void start() throws Exception {
		Monochro.main(new String[0]);
		Frame[] frames=Frame.getFrames();
		// Assumes the frame main just opened is the last one Frame.getFrames lists.
		frame=(JFrame)frames[frames.length-1];
		m=(Monochro)frame.getContentPane().getComponent(0);
	}

	@After public void close(){ frame.dispose(); }

	static void onEdt(Runnable r) throws Exception { SwingUtilities.invokeAndWait(r); }

	static int[] pixels(Image image) throws Exception {
		// Width and height of -1 grab the whole picture, and true forces the default ARGB model,
		// so every value compares as 0xAARRGGBB.
		PixelGrabber pg=new PixelGrabber(image, 0, 0, -1, -1, true);
		// Waits at most five seconds; false means the grab timed out or was aborted.
		assertTrue(pg.grabPixels(5000));
		return (int[])pg.getPixels();
	}

	// The level that the standard weights give a pixel, as the grey picture should hold it.
	static int ntsc(int rgb){
		// Adding 0.5 before the cast rounds to nearest, e.g. (100,50,150) gives
		// 29.9+29.35+17.1+0.5=76.85, so level 76.
		int y=(int)(0.299*(rgb>>16&0xff)+0.587*(rgb>>8&0xff)+0.114*(rgb&0xff)+0.5);
		// The level goes into all three channels, fully opaque.
		return 0xff000000|y<<16|y<<8|y;
	}

	// A picture of the given ARGB pixels in one row, set as the source.
	void source(int... argb) throws Exception {
		BufferedImage b=new BufferedImage(argb.length, 1, BufferedImage.TYPE_INT_ARGB);
		b.setRGB(0, 0, argb.length, 1, argb, 0, argb.length);
		onEdt(() -> m.img=b);
	}

	@Test public void mainOpensTheWindowWithTheFourPicturesAndTheirGreyVersion() throws Exception {
		assertEquals(TITLE, frame.getTitle());
		assertNotNull(m.imgS); assertNotNull(m.imgC); assertNotNull(m.imgG); assertNotNull(m.imgB);
		assertSame(m.imgB, m.img);
		// Polls every 100 ms for up to five seconds, since painting happens later on the event
		// thread.
		for(int i=0; i<50 && m.imgM==null; i++) Thread.sleep(100);   // made by the first paint
		assertNotNull(m.imgM);
		assertEquals(300, m.pgw); assertEquals(200, m.pgh);
		assertEquals(ntsc(pixels(m.imgB)[0]), pixels(m.imgM)[0]);
	}

	@Test public void eachRadioButtonMakesItsPictureTheSourceOfTheGreyPicture() throws Exception {
		JRadioButton[] buttons={m.rb1, m.rb2, m.rb3, m.rb4};
		Image[] pictures={m.imgS, m.imgC, m.imgG, m.imgB};
		for(int i=0; i<4; i++){
			JRadioButton rb=buttons[i];
			// rb is a fresh local per pass so the lambda can capture it.
			onEdt(() -> rb.doClick());
			assertSame(pictures[i], m.img);
			assertEquals(ntsc(pixels(pictures[i])[0]), pixels(m.imgM)[0]);
		}
	}

	@Test public void slidersSetTheWeightsTheFormulaAndTheGreyPicture() throws Exception {
		source(0xff643296, 0xffffffff);   // (100,50,150) and white
		onEdt(() -> m.slR.setValue(500));
		assertEquals(0.5, m.rval, 0);
		assertEquals("輝度(濃淡度)の計算式：　Y = 0.5R＋0.587G＋0.114B", m.lab3.getText());
		// 50+29.35+17.1+0.5=96.95 gives level 96; times 0x10101 copies it into each channel,
		// 0xff606060.
		assertEquals(0xff000000|(int)(0.5*100+0.587*50+0.114*150+0.5)*0x10101, pixels(m.imgM)[0]);
		onEdt(() -> { m.slR.setValue(1000); m.slG.setValue(1000); m.slB.setValue(1000); });
		assertEquals(1.0, m.gval, 0); assertEquals(1.0, m.bval, 0);
		assertEquals(0xffffffff, pixels(m.imgM)[1]);   // 765 clamped to 255
	}

	@Test public void standardButtonReturnsSlidersAndWeightsToNtsc() throws Exception {
		onEdt(() -> { m.slR.setValue(10); m.slG.setValue(20); m.slB.setValue(30); m.btn0.doClick(); });
		assertEquals(299, m.slR.getValue()); assertEquals(587, m.slG.getValue()); assertEquals(114, m.slB.getValue());
		assertEquals(0.299, m.rval, 0); assertEquals(0.587, m.gval, 0); assertEquals(0.114, m.bval, 0);
	}

	@Test public void twoToneTurnsLevelsBlackOrWhiteAtTheThreshold() throws Exception {
		source(0x80646464, 0xff656565, 0xff000000);   // levels 100 (half alpha), 101, 0
		onEdt(() -> { m.chk2.doClick(); m.slTh.setValue(100); });
		assertEquals("しきい値：100 ", m.labTh.getText());
		// Half alpha survives two-tone; level 100 at threshold 100 is expected black and 101
		// white.
		assertArrayEquals(new int[]{0x80000000, 0xffffffff, 0xff000000}, pixels(m.imgM));
		onEdt(() -> m.slTh.setValue(0));
		assertArrayEquals(new int[]{0x80ffffff, 0xffffffff, 0xffffffff}, pixels(m.imgM));
		onEdt(() -> m.chk2.doClick());
		// Two-tone off again gives back the source levels unchanged, since they are already grey.
		assertArrayEquals(new int[]{0x80646464, 0xff656565, 0xff000000}, pixels(m.imgM));
	}
}
