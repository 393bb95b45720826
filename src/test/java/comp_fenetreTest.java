/*
 * JUnit 4 tests that drive a comp_fenetre panel through its sliders, buttons and mouse handler,
 * then check label texts, slider titles, component bounds, pixel colours and the timer state. Each
 * test gets a fresh panel set up by init(), and its timer is stopped afterwards. The helpers paint
 * components into offscreen images and count pixels of one colour. They also find the panel's
 * MHandler listener and build synthetic mouse events to call it directly.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JSlider;
import javax.swing.border.TitledBorder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class comp_fenetreTest {

	/**
	 * Replaced in demarrage by the panel that main actually puts on screen.
	 */
	comp_fenetre f;

	@Before public void demarrer() { f=new comp_fenetre(); f.init(); }

	/**
	 * Several tests start the timer, so it is stopped after each one to keep it from firing into
	 * later tests.
	 */
	@After public void arreter() { f.timer.stop(); }

	/**
	 * Assumes the slider's border is a TitledBorder; any other border fails the cast.
	 */
	String titre(JSlider s) { return ((TitledBorder)s.getBorder()).getTitle(); }

	BufferedImage peindre(JComponent c) {
		// Sized from the component's current bounds, so the component must already be laid out: a
		// zero width or height makes the BufferedImage constructor throw.
		BufferedImage im=new BufferedImage(c.getWidth(),c.getHeight(),BufferedImage.TYPE_INT_RGB);
		Graphics g=im.getGraphics();
		c.paint(g);
		g.dispose();
		return im;
	}

	int compter(BufferedImage im,Color col) {
		int n=0;
		// Compares full ARGB ints; TYPE_INT_RGB pixels read back as opaque, so they match the
		// opaque colours exactly.
		for (int x=0;x<im.getWidth();x++) for (int y=0;y<im.getHeight();y++) if (im.getRGB(x,y)==col.getRGB()) n++;
		return n;
	}

	comp_fenetre.MHandler souris(java.awt.Component c) {
		// Returns the first matching listener; none found fails the test.
		for (MouseListener l : c.getMouseListeners()) if (l instanceof comp_fenetre.MHandler) return (comp_fenetre.MHandler)l;
		throw new AssertionError("pas de MHandler sur "+c);
	}

	/**
	 * Event with time 0, no modifiers, one click and no popup trigger.
	 */
	MouseEvent clic(java.awt.Component c,int id,int x,int y) { return new MouseEvent(c,id,0,0,x,y,1,false); }

	// Ve réglé sur le curseur, puis l'indication et la diode remplie du schéma : D1 (bas) et D2 (haut).
	void verifierVe(int v,String d1,Color c1,String d2,Color c2,String vs,Color cvs,Color diode1,Color diode2) {
		f.js1.setValue(v);
		// The image is discarded; only what painting the curves does to the panel's state matters
		// before the schema is read.
		peindre(f.courbes);
		BufferedImage im=peindre(f.schema);
		assertEquals(d1,f.etatD1.getText()); assertEquals(c1,f.etatD1.getForeground());
		assertEquals(d2,f.etatD2.getText()); assertEquals(c2,f.etatD2.getForeground());
		assertEquals(vs,f.etatVs.getText()); assertEquals(cvs,f.etatVs.getForeground());
		assertEquals(diode1.getRGB(),im.getRGB(239,76));
		assertEquals(diode2.getRGB(),im.getRGB(239,26));
	}

	@Test public void demarrage() {
		comp_fenetre.main(new String[0]);
		// Takes the newest frame, expected to be the window main just opened.
		JFrame fenetre=(JFrame)Frame.getFrames()[Frame.getFrames().length-1];
		f=(comp_fenetre)fenetre.getContentPane().getComponent(0);
		assertTrue(f.isShowing());
		assertEquals(new Dimension(685,390),fenetre.getContentPane().getSize());
		fenetre.dispose();
		assertEquals(new Rectangle(10,10,330,370),f.courbes.getBounds());
		assertEquals(new Rectangle(345,10,330,190),f.schema.getBounds());
		assertEquals(new Rectangle(346,205,328,40),f.indic.getBounds());
		assertEquals(new Rectangle(345,250,330,127),f.reglages.getBounds());
		// Slider values are tenths of a volt: 50 is shown as "5,0 V", with a decimal comma.
		assertEquals("Ve = 5,0 V",titre(f.js1));
		assertEquals("E1 = 3,0 V",titre(f.js2));
		assertEquals("E2 = 7,0 V",titre(f.js3));
		assertEquals("bloquée",f.etatD1.getText());
		assertEquals("bloquée",f.etatD2.getText());
		assertEquals("Vs = 0 V",f.etatVs.getText());
		assertTrue(f.js1.isVisible());
		assertFalse(f.chxAn.isVisible());
	}

	@Test public void curseurVeAuxSeuils() {
		// Ve = 3,0 V equals the default E1 of 3,0 V, so D1 conducts. At 70, Ve equals E2 = 7,0 V
		// and D2 conducts. At 50 both are blocked.
		verifierVe(30,"passante",f.rouge,"bloquée",f.bleu,"Vs = Vsat",f.rouge,f.rouge,Color.white);
		assertEquals("Ve = 3,0 V",titre(f.js1));
		verifierVe(70,"bloquée",f.bleu,"passante",f.vert,"Vs = Vsat",f.vert,Color.white,f.vert);
		verifierVe(50,"bloquée",f.bleu,"bloquée",f.bleu,"Vs = 0 V",f.orange,Color.white,Color.white);
	}

	@Test public void curseurE1() {
		f.js2.setValue(40);
		assertEquals("E1 = 4,0 V",titre(f.js2));
		f.js2.setValue(72);
		// E1 is expected to stay 0.5 V under E2 = 7,0 V, so 72 shows 6,5 V, and releasing the
		// mouse sets the slider to 65.
		assertEquals("E1 = 6,5 V",titre(f.js2));
		souris(f.js2).mouseReleased(clic(f.js2,MouseEvent.MOUSE_RELEASED,5,5));
		assertEquals(65,f.js2.getValue());
		f.js2.setValue(2);
		// Value 2 is expected to read 0,5 V, the lowest E1 checked.
		assertEquals("E1 = 0,5 V",titre(f.js2));
	}

	@Test public void curseurE2() {
		f.js3.setValue(80);
		assertEquals("E2 = 8,0 V",titre(f.js3));
		f.js3.setValue(20);
		// E2 is held 0.5 V over E1 = 3,0 V: 20 shows 3,5 V and the release sets 35.
		assertEquals("E2 = 3,5 V",titre(f.js3));
		souris(f.js3).mouseReleased(clic(f.js3,MouseEvent.MOUSE_RELEASED,5,5));
		assertEquals(35,f.js3.getValue());
		f.js3.setValue(99);
		assertEquals("E2 = 9,5 V",titre(f.js3));
	}

	@Test public void veVariablePuisContinue() {
		f.js1.setValue(20);
		f.choixK1.doClick();
		assertTrue(f.timer.isRunning());
		assertFalse(f.js1.isVisible());
		assertTrue(f.chxPr.isVisible() && f.chxAn.isVisible());
		peindre(f.courbes);
		peindre(f.schema);
		assertEquals(new Rectangle(10,10,665,180),f.courbes.getBounds());
		assertEquals(new Rectangle(10,190,330,190),f.schema.getBounds());
		f.js2.setValue(29);
		souris(f.js2).mouseReleased(clic(f.js2,MouseEvent.MOUSE_RELEASED,5,5));
		f.choixK0.doClick();
		peindre(f.courbes);
		// Ve of 2,0 V sits below E1 near 3 V, hence D1 passante.
		assertEquals("Ve reste celui du curseur",20,f.js1.getValue());
		assertEquals("Ve = 2,0 V",titre(f.js1));
		assertEquals("passante",f.etatD1.getText());
		assertFalse(f.timer.isRunning());
		assertTrue(f.js1.isVisible());
		assertFalse(f.chxPr.isVisible() || f.chxAn.isVisible());
		peindre(f.schema);
		assertEquals(new Rectangle(10,10,330,370),f.courbes.getBounds());
		assertEquals(new Rectangle(345,10,330,190),f.schema.getBounds());
	}

	@Test public void animationPause() {
		comp_fenetre.MHandler m=souris(f);
		// In continuous mode a click on the curves leaves the timer stopped.
		m.mouseClicked(clic(f,MouseEvent.MOUSE_CLICKED,100,100));
		assertFalse("pas de pause en Ve continue",f.timer.isRunning());
		f.choixK1.doClick();
		f.chxAn.doClick();
		assertFalse(f.timer.isRunning());
		f.chxAn.doClick();
		assertTrue(f.timer.isRunning());
		m.mouseClicked(clic(f,MouseEvent.MOUSE_CLICKED,100,100));
		assertFalse(f.timer.isRunning());
		// In variable mode the curves span y 10 to 190, so y = 300 falls outside and must not
		// restart the timer.
		m.mouseClicked(clic(f,MouseEvent.MOUSE_CLICKED,100,300));
		assertFalse("clic hors des courbes",f.timer.isRunning());
		// Clicks passed through the slider listeners must not toggle the animation, even at
		// coordinates inside the curves.
		souris(f.js2).mouseClicked(clic(f.js2,MouseEvent.MOUSE_CLICKED,100,20));
		assertFalse("clic venu du curseur E1",f.timer.isRunning());
		souris(f.js3).mouseClicked(clic(f.js3,MouseEvent.MOUSE_CLICKED,100,20));
		assertFalse("clic venu du curseur E2",f.timer.isRunning());
		m.mouseClicked(clic(f,MouseEvent.MOUSE_CLICKED,100,100));
		assertTrue(f.timer.isRunning());
	}

	@Test public void autrePresentation() {
		f.choixK1.doClick();
		f.chxAn.doClick();
		// Fixing the animation index makes the pixel counts in both presentations comparable.
		f.ind=100;
		peindre(f.schema);
		int trace1=compter(peindre(f.courbes),f.violet);
		f.chxPr.doClick();
		assertEquals(2,f.mode);
		int trace2=compter(peindre(f.courbes),f.violet);
		// The second presentation is expected to draw more than three times as many violet pixels.
		assertTrue(trace1>200 && trace2>3*trace1);
		f.chxPr.doClick();
		assertEquals(1,f.mode);
		assertEquals(trace1,compter(peindre(f.courbes),f.violet));
	}

	@Test public void arrondi() {
		// Cases cover one and two decimals, a kept trailing zero and a minus written as "- ".
		assertEquals("3,0",f.arrondi(3.0,1,1));
		assertEquals("0,05",f.arrondi(0.05,2,1));
		assertEquals("2.5",f.arrondi(2.5,1,0));
		assertEquals("- 1,5",f.arrondi(-1.5,1,0));
	}

	@Test public void indiceAnimationRevientAZero() {
		f.choixK1.doClick();
		// In variable mode, painting the curves advances ind by 2 here, and the paint after 548
		// wraps it to 0.
		f.ind=546;
		peindre(f.courbes);
		assertEquals(548,f.ind);
		peindre(f.courbes);
		assertEquals(0,f.ind);
	}
}
