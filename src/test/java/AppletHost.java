// Stand-in for the browser: no browser with a Java plug-in runs here, so this does the browser's
// part of the applet start and no more. It makes the applet as Monochro.html asks, gives it the
// page as document base (code base target/classes), calls init() and start(), and shows it 600x400.
// From the repository root, after the build: java -cp target/classes:target/test-classes AppletHost
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.File;
import java.net.URL;

import javax.swing.JFrame;

public class AppletHost implements AppletStub {
	URL page;

	AppletHost(URL page){ this.page=page; }

	public static void main(String[] args) throws Exception {
		open(new File("Monochro.html"));
	}

	static Monochro open(File page) throws Exception {
		Monochro applet=new Monochro();
		applet.setStub(new AppletHost(page.toURI().toURL()));
		applet.init();
		applet.start();
		JFrame frame=new JFrame(page.getName());
		frame.getContentPane().add(applet);
		frame.setSize(600,400);
		frame.setVisible(true);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		return applet;
	}

	public boolean isActive(){ return true; }
	public URL getDocumentBase(){ return page; }
	public URL getCodeBase(){
		try { return new URL(page, "target/classes/"); } catch(Exception e) { throw new IllegalStateException(e); }
	}
	public String getParameter(String name){ return null; }
	public AppletContext getAppletContext(){ return null; }
	public void appletResize(int width, int height){ }
}
