/*
 * Shows one of four loaded colour images beside a grey version of it, built as Y = r·R + g·G +
 * b·B. The weights come from three sliders, and an optional check box with a threshold slider
 * turns the result into pure black and white. Every button or slider change follows the same path:
 * update the weight fields, refresh the labels through setY, rebuild imgM with henkan, then
 * repaint. paint draws the original in the left panel and imgM at the same offset in the right
 * panel. The grey image is not built in init; the first paint builds it.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class Monochro extends JApplet implements Runnable{ //APPLET
	static String version="[Ver 1.1]";
	/**
	 * main sets this to 0 before building the instance, so init reads the images from files
	 * instead of from the document base.
	 */
	static int appletMode = 1; /*0:WIN,  1:APPLET  */

	Monochro runner=this;
	int startFlag=0;

	Thread th;
	int resetF=0;

	int w,h,y11;
	int dy=10;

	Image img=null, imgM=null;
	Image imgS=null, imgC=null, imgG=null, imgB=null;
	int pgh, pgw;
	/**
	 * These hold the slider values divided by 1000, giving 0.0 to 1.0. They stay 0.0 until hyoujun
	 * runs at the end of init.
	 */
	double rval,gval,bval;

	JPanel pNorth=new JPanel();
	JPanel pCenter=new JPanel();
	JPanel pLeft=new JPanel();
	JPanel pRight=new JPanel();
	JPanel pSouth=new JPanel();
	JPanel pSliders=new JPanel();
	JPanel pFormula=new JPanel();
	JPanel pThreshold=new JPanel();

	JRadioButton rb1=new JRadioButton("ひまわり");
	JRadioButton rb2=new JRadioButton("クロッカス");
	JRadioButton rb3=new JRadioButton("ギター");
	JRadioButton rb4=new JRadioButton("広島ビッグアーチ", true);

	JLabel lab11=new JLabel("カラー画像", JLabel.CENTER);
	JLabel lab12=new JLabel("白黒画像", JLabel.CENTER);

	/**
	 * Each slider runs from 0 to 1000 in thousandths of a weight. The starting values 299, 587 and
	 * 114 match the ones hyoujun sets.
	 */
	JSlider slR = new JSlider(JSlider.HORIZONTAL, 0, 1000, 299);
	JSlider slG = new JSlider(JSlider.HORIZONTAL, 0, 1000, 587);
	JSlider slB = new JSlider(JSlider.HORIZONTAL, 0, 1000, 114);
	JButton btn0= new JButton("標準(NTSC)");
	JLabel lab3=new JLabel("輝度(濃淡度)の計算式：　Y =...");

	JCheckBox chk2=new JCheckBox("２値化(白黒の２色)");
	JLabel labTh=new JLabel("しきい値：",JLabel.RIGHT);
	JSlider slTh=new JSlider(JSlider.HORIZONTAL, 0, 255, 128);


	public static void main(String[] args) {
		appletMode=0;
		JFrame frame=new JFrame("カラー画像の白黒化 "+version);
		frame.getContentPane().add(new Monochro("Win"));
		frame.setSize(600,400);
		frame.setVisible(true);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}

	public Monochro(){}
	/**
	 * The window path calls init itself, because only an applet container would call it otherwise.
	 */
	public Monochro(String str){
		init();
	}

	public void init(){

		Container cp=getContentPane();
		cp.setLayout(new BorderLayout());
		//--North
		pNorth.setLayout(new FlowLayout());
		pNorth.setBorder(BorderFactory.createLineBorder(Color.GREEN, 1));
		ButtonGroup bg=new ButtonGroup();
		bg.add(rb1);  pNorth.add(rb1);
		bg.add(rb2);  pNorth.add(rb2);
		bg.add(rb3);  pNorth.add(rb3);
		bg.add(rb4);  pNorth.add(rb4);
		cp.add(pNorth, BorderLayout.NORTH);
		//--Center
		pCenter.setLayout(new GridLayout(1,2));
		pLeft.setLayout(new BorderLayout());
		pLeft.setBorder(BorderFactory.createLineBorder(Color.GREEN, 1));
		lab11.setOpaque(true);
		lab11.setForeground(Color.MAGENTA);
		lab11.setBackground(new Color(0xcc, 0xcc, 0xff));
		pLeft.add(lab11, BorderLayout.NORTH);
		pLeft.add(new JPanel());
		pCenter.add(pLeft);
		pRight.setLayout(new BorderLayout());
		pRight.setBorder(BorderFactory.createLineBorder(Color.GREEN, 1));
		lab12.setOpaque(true);
		lab12.setBackground(Color.GRAY);
		pRight.add(lab12, BorderLayout.NORTH);
		pRight.add(new JPanel());
		pCenter.add(pRight);
		cp.add(pCenter);
		//--South
		pSouth.setLayout(new GridLayout(3,1));
		pSouth.setBorder(BorderFactory.createLineBorder(Color.GREEN, 1));
		pSliders.setLayout(new GridLayout(1,4));
		pSliders.add(slR);
		pSliders.add(slG);
		pSliders.add(slB);
		pSliders.add(btn0);
		pSouth.add(pSliders);
		pFormula.setBorder(BorderFactory.createLineBorder(Color.GREEN, 1));
		pFormula.add(lab3);
		pSouth.add(pFormula);
		pThreshold.setLayout(new GridLayout(1,4));
		pThreshold.add(new JLabel());
		pThreshold.add(chk2);
		pThreshold.add(labTh);
		pThreshold.add(slTh);
		pSouth.add(pThreshold);
		cp.add(pSouth, BorderLayout.SOUTH);

		//-- Add Listeners
		ActionListener lis=new ActionListener(){
			public void actionPerformed(ActionEvent e){
				if(e.getSource()==btn0) hyoujun();
				else if(e.getSource()==rb1) img=imgS;
				else if(e.getSource()==rb2) img=imgC;
				else if(e.getSource()==rb3) img=imgG;
				else if(e.getSource()==rb4) img=imgB;
				else if(e.getSource()==chk2) ;
				// Every action, the check box included, rebuilds and redraws. A radio button can
				// set img to null if its file failed to load, and henkan and paint then return
				// early.
				henkan(); repaint();
			}
		};
		rb1.addActionListener(lis);
		rb2.addActionListener(lis);
		rb3.addActionListener(lis);
		rb4.addActionListener(lis);
		btn0.addActionListener(lis);
		chk2.addActionListener(lis);

		ChangeListener schanged=new ChangeListener(){
			public void stateChanged(ChangeEvent e){
				Object o=e.getSource();
				// Each slider updates only its own weight. The threshold is not stored: henkan and
				// setY read slTh directly.
				if(o==slR) rval=slR.getValue()/1000.0;
				if(o==slG) gval=slG.getValue()/1000.0;
				if(o==slB) bval=slB.getValue()/1000.0;
				if(o==slTh) ;
				setY();
				henkan(); repaint();
			}
		};
		slR.addChangeListener(schanged);
		slG.addChangeListener(schanged);
		slB.addChangeListener(schanged);
		slTh.addChangeListener(schanged);

		slR.setMajorTickSpacing(500); slR.setMinorTickSpacing(100);
		slR.setPaintLabels(true); slR.setPaintTicks(true); slR.setBackground(Color.RED);
		slG.setMajorTickSpacing(500); slG.setMinorTickSpacing(100);
		slG.setPaintLabels(true); slG.setPaintTicks(true); slG.setBackground(Color.GREEN);
		slB.setMajorTickSpacing(500); slB.setMinorTickSpacing(100);
		slB.setPaintLabels(true); slB.setPaintTicks(true); slB.setBackground(Color.BLUE);
		slTh.setMajorTickSpacing(255); slTh.setMinorTickSpacing(10);
		slTh.setPaintLabels(true); slTh.setPaintTicks(true); slTh.setBackground(Color.GRAY);

		//-- Read Images
			// The applet resolves images against its document base. Window mode resolves them
			// relative to the working directory.
			if(appletMode==1){  //APPLET
				try{ imgS=ImageIO.read(new URL(getDocumentBase(), "img/sunflower.jpg" )); }catch(IOException e){ e.printStackTrace(); }
				try{ imgC=ImageIO.read(new URL(getDocumentBase(), "img/crocus.gif") ); }catch(IOException e){ e.printStackTrace(); }
				try{ imgG=ImageIO.read(new URL(getDocumentBase(), "img/guitar.jpg") ); }catch(IOException e){ e.printStackTrace(); }
				try{ imgB=ImageIO.read(new URL(getDocumentBase(), "img/bigarch.jpg") ); }catch(IOException e){ e.printStackTrace(); }
			}
			else{
				try{ imgS=ImageIO.read(new File("../../img/sunflower.jpg")); }catch(IOException e){ e.printStackTrace(); }
				try{ imgC=ImageIO.read(new File("../../img/crocus.gif")); }catch(IOException e){ e.printStackTrace(); }
				try{ imgG=ImageIO.read(new File("../../img/guitar.jpg")); }catch(IOException e){ e.printStackTrace(); }
				try{ imgB=ImageIO.read(new File("../../img/bigarch.jpg")); }catch(IOException e){ e.printStackTrace(); }
			}

		// This matches the radio button that starts selected.
		img=imgB;
		repaint();
		hyoujun();

		// The thread calls repaint once after about 100 ms and then ends.
		th=new Thread(runner);
		th.start();
	}


	public  void henkan(){
		if(img==null) return; // 画像が読めなかったときは変換しない
		//-- Pixelデータの抽出
		PixelGrabber pg=new PixelGrabber(img, 0, 0,//画像 取得始点
						img.getWidth(this), img.getHeight(this),//縦横サイズ
						true);
		try {
			// This blocks until the pixels have been delivered; an interruption is ignored.
			pg.grabPixels();
		}catch(InterruptedException e2) { }

		// int型配列pixelsの作成
		int pixels[]=(int[])pg.getPixels();
		//-- 白黒イメージ化
		for(int i=0; i<pixels.length; i++)  {
			int R = (pixels[i] >> 16) & 0xFF; //赤成分を抽出(右に２バイトシフトした後遮蔽)
			int G = (pixels[i] >>  8) & 0xFF; //緑成分を抽出(右に１バイトシフトした後遮蔽)
			int B = (pixels[i] >>  0) & 0xFF; //青成分を抽出(そのまま遮蔽)
			// With the default weights, a pixel with R=200, G=100, B=50 gives 59.8+58.7+5.7+0.5 =
			// 124.7, which truncates to 124. The +0.5 rounds instead of flooring.
			int y = (int)(rval*R + gval*G + bval*B + 0.5);
			// Each weight can reach 1.0, so the sum can reach 765 and must be clamped to fit one
			// byte. Weights are never negative, so no lower clamp is needed.
			if(y>255) y=255;
			if(chk2.isSelected()) { // ２値化チェック
				// A value at or below the threshold becomes black. With threshold 128, y=128
				// becomes 0 and y=129 becomes 255.
				if(y<=slTh.getValue()) y=0;   else y=255;
				// This overrides the line above, so even pixels with y=0 turn white.
				if(slTh.getValue()==0) y=255; // しきい値ゼロなら全て白に
			}
			// The alpha byte is kept, and y is copied into the red, green and blue bytes.
			pixels[i] = (pixels[i]&0xff000000)|(y<<16|y<<8|y); //グレーに置換
		}
		//-- イメージ作成
		pgw=pg.getWidth(); pgh=pg.getHeight();
		// Offset 0 and scan length pgw match the row-major array that PixelGrabber filled.
		imgM=createImage(new MemoryImageSource(pgw, pgh, pixels, 0, pgw));
	}

	public void hyoujun(){
		rval=0.299; gval=0.587; bval=0.114;
		// The fields are set directly above, so the weights are correct even if a slider is
		// already at its value and raises no change event.
		slR.setValue(299); slG.setValue(587); slB.setValue(114);
		setY();
	}

	public void paint(Graphics g){
		super.paint(g);
		if(img==null) return; // 画像が読めなかったときは描かない
		w=pLeft.getWidth();  h=pLeft.getHeight();
		//-- カラー画像
		if(startFlag==0){ 	henkan();  startFlag=1;	}
		y11=pCenter.getLocation().y+lab11.getHeight();
		// This is the panel height minus the label and a dy margin above and below. The image is
		// scaled to fit it.
		int ph=pCenter.getHeight()-lab11.getHeight() -2*dy;
		// Scales the width to keep the image's aspect ratio. Multiplying before dividing keeps
		// integer precision: ph=200 for a 300x200 image gives 300.
		int pwd=ph*pgw/pgh;
		int py=y11+dy;
		// This centres the image in the left panel. The grey copy uses px+w, which relies on
		// GridLayout(1,2) giving both halves the same width.
		int px=(w-pwd)/2;
		g.drawImage(img,  px, py,  pwd,ph, this);
		//-- 白黒画像
		g.drawImage(imgM, px+w, py, pwd,ph, this);
	}


	public void run(){
		try { th.sleep(100); } catch(InterruptedException e) { }
		repaint();
	}


	public void setY(){
		lab3.setForeground(Color.BLUE);
		// The weights are printed as plain doubles, so slider steps can show as long fractions.
		lab3.setText("輝度(濃淡度)の計算式：　Y = "+rval+"R＋"+gval+"G＋"+bval+"B");

		labTh.setForeground(Color.BLUE);
		// The trailing space follows the threshold number in the label text.
		labTh.setText("しきい値："+slTh.getValue()+" ");
	}

}
