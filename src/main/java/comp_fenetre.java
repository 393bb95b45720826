/*
 * Simulates a window comparator: two op-amps feed a resistor through diodes D1 and D2, and the
 * output Vs is at Vsat when the input Ve is at or below threshold E1 or at or above E2, and 0 in
 * between. Voltages are stored as pixel counts at 20 px per volt, and each slider holds half that.
 * The slider, radio and button handlers update Ve, E1, E2, mode and the timer in the applet's
 * fields, then call repaint. The two nested panels read those fields: Canevas1 draws the transfer
 * curves or time traces plus the diode labels, and Canevas2 draws the circuit and sets the panel
 * layout. In the animated modes a Swing timer drives repaints, and Canevas1 advances the sample
 * index ind, from which Ve is recomputed.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.Timer;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Holds all simulation state in package-visible fields that the nested panel and mouse handler
 * classes read and write, and listens to its own radio buttons, sliders, buttons and timer.
 */
public class comp_fenetre extends JApplet
          implements ItemListener,ActionListener,ChangeListener {

/**
 * Xo and the first three Yo entries place the origins of the three stacked transfer plots; Vsat is
 * the output level drawn 40 px above, and for Vs1 and Vs2 below, each axis.
 */
int Xo=50,Vsat=40,Yo[]={ 75, 200,  325, 380};
int Xoo=370,Yoo=275;
/**
 * Xo2,Yo2 is the origin of the time-trace plot, and Xim,Yim the top-left offset of the circuit
 * diagram.
 */
int Xo2=55,Yo2=145,Xim=15,Yim=10,Xc=95,Yc=60;
/**
 * At 20 px per volt the defaults E1=60, E2=140 and Ve=100 stand for 3 V, 7 V and 5 V. mode is 0
 * for a slider-set Ve, 1 for a trace that grows with time and 2 for the full-period trace. i is a
 * loop counter shared by the drawing methods, so helpers they call must use their own counter, as
 * pointill does.
 */
int E1=60,E2=140,Ve=100,Ve2,Vs=0,mode=0,i,sX,sY,ind;
/**
 * courbes2 refills indices 0 to 550 of x (input trace) and y (output trace) on every draw.
 */
double x[]=new double[560],y[]=new double[560],pi=Math.PI;
Color colVs,bleu=new Color(10,73,136),bleu2=new Color(40,199,201),
      rouge=new Color(244,0,0),orange=new Color(255,153,0),
      vert=new Color(0,150,68),violet=new Color(131,87,175),
      cya=new Color(48,191,238);
Font fD012,fD112,fD115;
Graphics g,h;
JSlider js1=new JSlider(),js2=new JSlider(0,100,30),js3=new JSlider(0,100,70);
ButtonGroup choixK=new ButtonGroup();
JRadioButton choixK0=new JRadioButton(),choixK1=new JRadioButton();
JPanel fond=new JPanel(),courbes=new JPanel(),
       schema=new JPanel(),reglages=new JPanel(),indic=new JPanel();
JLabel D1=new JLabel(),etatD1=new JLabel(),D2=new JLabel(),
       etatD2=new JLabel(),fleche=new JLabel(),etatVs=new JLabel();
/**
 * Ticks every 40 ms into actionPerformed, which only repaints; ind is stepped inside Canevas1's
 * painting.
 */
Timer timer=new Timer(40,this);
JButton chxPr=new JButton(),chxAn=new JButton();


   
  /**
   * Any exception during setup is printed, leaving the interface as far as it was built.
   */
  public void init() {
    	try {
    		jbInit();
    	} catch (Exception e) {
        	e.printStackTrace();
    	}
  	}
  	
  	/**
  	 * Places every component by absolute bounds on null layouts inside a fixed 685×390 area, then
  	 * wires the listeners.
  	 */
  	private void jbInit() throws Exception {
  	  Border border1=BorderFactory.createEtchedBorder(Color.white,new Color(178,178,178)),
  	  			border2=new TitledBorder(border1,"Chronogrammes",TitledBorder.LEFT,TitledBorder.ABOVE_BOTTOM),
  	  			border3=new TitledBorder(border1,"Schéma du montage",TitledBorder.LEFT,TitledBorder.ABOVE_BOTTOM),
  	  			border4=BorderFactory.createEmptyBorder(0,0,6,0),
  	  			border5=BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.lightGray,1),border4),
  	  			border6=BorderFactory.createEmptyBorder(5,10,5,10),
  	  			border7=BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.lightGray,1),border6);


  	  // layout des controles Java

  	  fD012=new Font("Helvetica",Font.PLAIN,12);
	  fD112=new Font("Helvetica",Font.BOLD,12);
	  fD115=new Font("Helvetica",Font.BOLD,15);
  	  
  	  
  	  this.setSize(new Dimension(685, 390));
  	  getContentPane().setLayout(null);

      fond.setBorder(BorderFactory.createLineBorder(bleu,2));
      fond.setBounds(new Rectangle(0, 0, 685, 390));
      fond.setLayout(null);

      // Replaces the plain panel created at declaration with the drawing panel; schema is replaced
      // the same way below.
      courbes = new Canevas1(this);
      courbes.setBackground(Color.white);
  	  courbes.setBorder(border2);
  	  courbes.setBounds(new Rectangle(10, 10, 330, 370));
  	  courbes.setLayout(null);
  	  
      schema = new Canevas2(this);
      schema.setBackground(Color.white);
	  schema.setBorder(border3);
  	  schema.setBounds(new Rectangle(345, 10, 330, 190));

      indic.setBorder(border1);
  	  indic.setBounds(new Rectangle(346,205, 328, 40));
  	  indic.setLayout(null);

  	  reglages.setBackground(Color.white);
	  reglages.setBorder(border1);
  	  reglages.setBounds(new Rectangle(345, 250, 330, 127));
  	  reglages.setLayout(null);

  	  // controles de l'applet

	  js1.setBounds(new Rectangle(10, 2, 180, 40));
	  js1.setOpaque(false);
      TitledBorder tb1=new TitledBorder(border5,"Ve = 5,0 V",TitledBorder.LEFT,TitledBorder.TOP,fD112,violet);
      js1.setBorder(tb1);
      js1.setToolTipText("Réglage de Ve");
      js1.addChangeListener(this);

      js2.setBounds(new Rectangle(10, 42, 180, 40));
      js2.setOpaque(false);
      TitledBorder tb2=new TitledBorder(border5,"E1 = 3,0 V",TitledBorder.LEFT,TitledBorder.TOP,fD112,Color.magenta);
      js2.setBorder(tb2);
      js2.setToolTipText("Réglage de E1");
      js2.addChangeListener(this);
      // On release this handler snaps the threshold sliders back to the values stateChanged
      // accepted.
      js2.addMouseListener(new MHandler(this));

      js3.setOpaque(false);
      js3.setToolTipText("Réglage de E2");
      js3.setBounds(new Rectangle(10, 82, 180, 40));
      TitledBorder tb3=new TitledBorder(border5,"E2 = 7,0 V",TitledBorder.LEFT,TitledBorder.TOP,fD112,cya);
      js3.setBorder(tb3);
      js3.addChangeListener(this);
      js3.addMouseListener(new MHandler(this));

      choixK0.setFont(fD112);
   	  choixK0.setOpaque(false);
      choixK0.setBorder(border7);
      choixK0.setBorderPainted(true);
      // Selected before the item listener is added, so no item event fires at start and mode stays
      // 0.
      choixK0.setSelected(true);
      choixK0.setForeground(bleu);
   	  choixK0.setText("Ve : continue");
      choixK0.setToolTipText("Ve est une tension continue réglable");
   	  choixK0.setBounds(new Rectangle(198, 85, 120, 25));
      choixK0.addItemListener(this);

      choixK1.setFont(fD112);
   	  choixK1.setOpaque(false);
      choixK1.setBorder(border7);
      choixK1.setBorderPainted(true);
      choixK1.setForeground(bleu);
      choixK1.setText("Ve : variable");
   	  choixK1.setToolTipText("Ve est une tension variable");
   	  choixK1.setBounds(new Rectangle(198, 60, 120, 25));
   	  choixK1.addItemListener(this);

      // les mentions d'indication

	  D1.setFont(fD115);
	  D1.setForeground(bleu);
          D1.setText("D1 ");
      D1.setBounds(new Rectangle(10, 10, 25, 20));

      etatD1.setFont(fD115);
      etatD1.setForeground(bleu);
      etatD1.setText("bloquée");
   	  etatD1.setBounds(new Rectangle(40, 10, 72, 20));

   	  D2.setFont(fD115);
   	  D2.setForeground(bleu);
      D2.setText("D2 ");
   	  D2.setBounds(new Rectangle(115, 10, 25, 20));

   	  etatD2.setFont(fD115);
   	  etatD2.setForeground(bleu);
      etatD2.setText("bloquée");
   	  etatD2.setBounds(new Rectangle(145, 10, 72, 20));

   	  fleche.setFont(fD115);
   	  fleche.setForeground(bleu);
      fleche.setText(" => ");
   	  fleche.setBounds(new Rectangle(213, 10, 30, 20));

   	  etatVs.setFont(fD115);
   	  etatVs.setForeground(orange);
      etatVs.setText("Vs = 0 V");
   	  etatVs.setBounds(new Rectangle(248, 10, 80, 20));

      chxPr.setBounds(new Rectangle(4, 12, 161, 22));
      chxPr.setFont(fD112);
      chxPr.setForeground(bleu);
      chxPr.setContentAreaFilled(false);
      chxPr.setText("Autre présentation");
   	  chxPr.addActionListener(this);

      chxAn.setBounds(new Rectangle(165, 12, 162, 22));
      chxAn.setFont(fD112);
      chxAn.setForeground(bleu);
      chxAn.setContentAreaFilled(false);
      chxAn.setText("Animation / Pause");
   	  chxAn.addActionListener(this);

	    // les organisations en packs

        getContentPane().add(fond);
   		fond.add(courbes);
        fond.add(schema);
        fond.add(indic);
    	indic.add(D1);
    	indic.add(etatD1);
    	indic.add(etatD2);
    	indic.add(etatVs);
    	indic.add(fleche);
    	indic.add(D2);
   		fond.add(reglages);
   		reglages.add(js1);
        reglages.add(js2);
        reglages.add(js3);
        reglages.add(choixK1);
        reglages.add(choixK0);
        reglages.add(chxPr);
        reglages.add(chxAn);
   		choixK.add(choixK0);
   		choixK.add(choixK1);

	    // These buttons serve only modes 1 and 2; itemStateChanged shows them there.
	    chxAn.setVisible(false);
	    chxPr.setVisible(false);

        addMouseListener(new MHandler(this));
	}

	public void start() {
	}

    /**
     * Selected versus deselected is not checked: mode follows the source of each event, so the
     * last event fired through the group decides. Mode 0 re-reads Ve from js1, because the
     * animated modes overwrite Ve, and stops the timer. Mode 1 hides js1 and restarts the timer.
     */
    public void itemStateChanged(ItemEvent e) {
        if (e.getItemSelectable()==choixK0) { mode=0;}
        if (e.getItemSelectable()==choixK1) { mode=1;}
        if (mode==0) {
		    chxPr.setVisible(false);
		    chxAn.setVisible(false);
		    js1.setVisible(true);
		    Ve=2*js1.getValue();
		    timer.stop();
        } else {
		    chxPr.setVisible(true);
		    chxAn.setVisible(true);
		    js1.setVisible(false);
		    timer.restart();}
        repaint();
    }

    /**
     * Clamps the thresholds to 10 ≤ E1 ≤ 2×js3−10 and 2×js2+10 ≤ E2 ≤ 190 px. Example: with js3 at
     * 70, dragging js2 to 68 exceeds 65, so E1 = 2×70−10 = 130 px (6.5 V) rather than 136. With
     * js2 at 30, dragging js3 to 32 gives E2 = 2×30+10 = 70. The slider keeps the refused position
     * until mouseReleased snaps it back.
     */
    public void stateChanged(ChangeEvent e) {
        int v2,v3;
        v2=js2.getValue();
        v3=js3.getValue();
		if ( e.getSource()==js1) { Ve=2*js1.getValue(); }
        if ( e.getSource()==js2) {
          if ( v2>(v3-5)) { E1=2*v3-10; }
          else if (v2<5) { E1=10; }
          else { E1=2*v2; }
        }
        if ( e.getSource()==js3) {
          if ( v3>95) { E2=190; }
          else if (v3<(v2+5)) { E2=2*v2+10; }
          else { E2=2*v3; }
        }

        TitledBorder tb1=(TitledBorder)js1.getBorder();
        // Dividing by 20 turns pixels into volts for the label. For example, E1=60 shows "3,0 V".
        // Ve's label reads its slider, as Ve holds the animated value in the animated modes.
        tb1.setTitle("Ve = "+arrondi((double)2*js1.getValue()/20,1,1)+" V");
        TitledBorder tb2=(TitledBorder)js2.getBorder();
        tb2.setTitle("E1 = "+arrondi((double)E1/20,1,1)+" V");
        TitledBorder tb3=(TitledBorder)js3.getBorder();
        tb3.setTitle("E2 = "+arrondi((double)E2/20,1,1)+" V");
        repaint();
	  }

	/**
	 * Timer ticks arrive here too; their source matches neither button, so they only repaint.
	 * chxPr toggles between the growing trace (1) and the full-period trace (2).
	 */
	public void actionPerformed(ActionEvent e) {
          if (e.getSource()==chxAn) {
	          if (timer.isRunning()) { timer.stop(); } else { timer.restart(); }
          }
          if (e.getSource()==chxPr) {
	          if (mode==1) { mode=2; } else { mode=1; }
          }
          repaint();
    }

    /**
     * In the animated modes Ve is first recomputed from ind as twice a 50 px offset plus three
     * harmonics of 30, 15 and 20 px. At ind=0 every sine is 0, giving Ve = 100 px (5 V).
     */
    void montage(Graphics h) {
    int yi[]={0,50},curX[]={Xim+220,Xim+235,Xim+220},
        curY1[]={Yim+60,Yim+70,Yim+80},
        curY2[]={Yim+10,Yim+20,Yim+30};

    if (mode>0) {
      Ve=(int)(2*(50+30*Math.sin(2*pi*ind/550)+
            15*Math.sin(4*pi*ind/550)+
            20*Math.sin(6*pi*ind/550)));
      }

    // dessin des diodes sur le schéma

    h.setColor(Color.white);
    h.fillPolygon(curX,curY1,3);
    h.fillPolygon(curX,curY2,3);
    if (Ve<=E1) { h.setColor(rouge); h.fillPolygon(curX,curY1,3); }
    if (Ve>=E2) { h.setColor(vert); h.fillPolygon(curX,curY2,3); }


    // dessins fixes du montage

    for (i=0;i<=1;i++) {
        int Yi=Yim+yi[i];
        int curYi[]={Yi+10,Yi+20,Yi+30};

        h.setColor(bleu);
        h.drawPolygon(curX,curYi,3);
        h.drawLine(Xim+235, Yi+10, Xim+235, Yi+30); // ext. triangle
   	    h.drawLine(Xim+135, Yi, Xim+135, Yi+40); // AOP
   	    h.drawLine(Xim+135, Yi, Xim+165, Yi+20);
   	    h.drawLine(Xim+135, Yi+40, Xim+165, Yi+20);
   	    h.drawString("-", Xim+138, Yi+10);
   	    h.drawString("+", Xim+136, Yi+38);
   	    h.drawLine(Xim+165, Yi+20, Xim+250, Yi+20);
    }


    h.drawLine(Xim+15, Yim+7, Xim+135, Yim+7); // prise de Ve
    h.drawLine(Xim+115, Yim+33, Xim+135, Yim+33);
    h.drawLine(Xim+115, Yim+57, Xim+135, Yim+57);
    h.drawLine(Xim+115, Yim+83, Xim+135, Yim+83);
    h.drawLine(Xim+115, Yim+33, Xim+115, Yim+57);
    h.drawLine(Xim+60, Yim+45, Xim+115, Yim+45);
    h.drawLine(Xim+105, Yim+83, Xim+135, Yim+83);
    h.drawLine(Xim+250, Yim+20,  Xim+250, Yim+95);
    h.drawRect(Xim+250-6,Yim+95,12,30); // résistance R vers la masse
    h.drawString("D2", Xim+220, Yim+5);
    h.drawString("D1", Xim+220, Yim+55);
    h.drawString("R", Xim+230, Yim+115);
    h.drawLine(Xim+250,Yim+125,Xim+250,Yim+145);
    h.drawLine(Xim,Yim+145,Xim+295,Yim+145);
    h.setColor(bleu2);
    vecteur(h,Xim+25,Yim+140,Xim+25,Yim+12,true);
    h.drawString("E2",Xim,Yim+32);
    h.setColor(violet);
    vecteur(h,Xim+70,Yim+140,Xim+70,Yim+52,true);
    h.drawString("Ve",Xim+45,Yim+72);
    h.setColor(Color.magenta);
    vecteur(h,Xim+115,Yim+140,Xim+115,Yim+88,true);
    h.drawString("E1",Xim+90,Yim+108);
    h.setColor(vert);
    vecteur(h,Xim+180,Yim+140,Xim+180,Yim+25,true);
    h.drawString("Vs2",Xim+190,Yim+45);
    h.setColor(rouge);
    vecteur(h,Xim+200,Yim+140,Xim+200,Yim+75,true);
    h.drawString("Vs1",Xim+210,Yim+95);
    // colVs is set by calculs, called from Canevas1's painting; outside mode 0 it stays orange.
    h.setColor(colVs);
    vecteur(h,Xim+275,Yim+140,Xim+275,Yim+75,true);
    h.drawString("Vs",Xim+285,Yim+95);

    h.setColor(bleu);


    h.drawLine(Xim+225,Yim+145,Xim+225,Yim+152); // masse
    h.drawLine(Xim+215,Yim+152,Xim+235,Yim+152);
    for (i=0;i<=3;i++) {
        h.drawLine(Xim+215+6*i,Yim+152,Xim+220+6*i,Yim+158);
    }


    }

    /**
     * Sets Vs and its colour only in mode 0; otherwise colVs stays orange and Vs keeps its last
     * value. Example: Ve=100 lies strictly between E1=60 and E2=140, so Vs=0, drawn orange.
     */
    void calculs() {

    colVs=orange;
    if (mode==0 && Ve>E1 && Ve<E2) { Vs=0; colVs=orange; }
    else if (mode==0 && Ve<=E1) { Vs=Vsat; colVs=rouge; }
    else if (mode==0 && Ve>=E2) { Vs=Vsat; colVs=vert; }

    }

    /**
     * Draws the Vs1, Vs2 and Vs axes against ve, with 200 px marked as 10 V. Only the first two
     * get a −Vsat mark, as the Vs plot spans 0 to Vsat. In mode 0 the current Ve is marked on each
     * axis and joined by a vertical dotted line.
     */
    void courbes0(Graphics h) {

    h.setColor(bleu);
    h.setFont(fD012);

    // dessin des axes

    for (i=0;i<=2;i++) {
	    vecteur(h,Xo,Yo[i],Xo+230,Yo[i],false);  // axes + 10
	    h.drawLine(Xo+200,Yo[i]-2,Xo+200,Yo[i]+2);
	    h.drawString("10",Xo+193,Yo[i]+15);
        h.drawString("ve (V)",Xo+220,Yo[i]+13);

        // graduation Vsat
        h.drawLine(Xo-2,Yo[i]-Vsat,Xo+2,Yo[i]-Vsat);
        h.drawString("Vsat",Xo-30,Yo[i]-Vsat+5);
        h.drawString("0",Xo-10,Yo[i]+5);
       }

       // graduation -Vsat pour Vs1 et Vs2

       for (i=0;i<=1;i++) {
	  h.drawLine(Xo-2,Yo[i]+Vsat,Xo+2,Yo[i]+Vsat);
          h.drawString("-Vsat",Xo-30,Yo[i]+Vsat+5);
       }

	vecteur(h,Xo,Yo[0]+Vsat+5,Xo,Yo[0]-Vsat-20,false);
	h.drawString("Vs1",Xo-30,Yo[0]-Vsat-10);
	vecteur(h,Xo,Yo[1]+Vsat+5,Xo,Yo[1]-Vsat-20,false);
	h.drawString("Vs2",Xo-30,Yo[1]-Vsat-10);
	vecteur(h,Xo,Yo[2],Xo,Yo[2]-Vsat-20,false);
	h.drawString("Vs",Xo-30,Yo[2]-Vsat-10);

	if (mode==0) {
		h.setColor(violet);
		for (i=0;i<=2; i++) {
		h.fillOval(Xo+Ve-4,Yo[i]-4,8,8);
	  	h.drawString("Ve",Xo+Ve+3,Yo[i]+15); }
	  	pointill(h,Xo+Ve,Yo[0]-Vsat-10,Xo+Ve,Yo[2]+30,5,violet,1); }

    }

    /**
     * Vs1 is +Vsat below E1 and −Vsat above (red). Vs2 is −Vsat below E2 and +Vsat above (green).
     * Vs is Vsat below E1, 0 between the thresholds (orange) and Vsat above E2.
     */
    void courbes1(Graphics h) {

    h.setColor(rouge);
	traitEpais(h,Xo,Yo[0]-Vsat,Xo+E1,Yo[0]-Vsat);
	traitEpais(h,Xo+E1,Yo[0]-Vsat,Xo+E1,Yo[0]+Vsat);
	traitEpais(h,Xo+E1,Yo[0]+Vsat,Xo+200,Yo[0]+Vsat);
    h.setColor(vert);
    traitEpais(h,Xo,Yo[1]+Vsat,Xo+E2,Yo[1]+Vsat);
	traitEpais(h,Xo+E2,Yo[1]-Vsat,Xo+E2,Yo[1]+Vsat);
	traitEpais(h,Xo+E2,Yo[1]-Vsat,Xo+200,Yo[1]-Vsat);

    h.setColor(rouge);
    traitEpais(h,Xo,Yo[2]-Vsat,Xo+E1,Yo[2]-Vsat);
    traitEpais(h,Xo+E1,Yo[2]-Vsat,Xo+E1,Yo[2]);
    h.setColor(orange);
    traitEpais(h,Xo+E1,Yo[2],Xo+E2,Yo[2]);
    h.setColor(vert);
    traitEpais(h,Xo+E2,Yo[2]-Vsat,Xo+E2,Yo[2]);
    if (E2<200) { traitEpais(h,Xo+E2,Yo[2]-Vsat,Xo+200,Yo[2]-Vsat); }

	}

	/**
	 * In the animated modes Ve is recomputed from ind here, so the per-sample values courbes2
	 * leaves in Ve do not reach the labels. Ve ≥ E2 is tested first, and since E1 < E2 the
	 * branches cannot overlap.
	 */
	void diodes1(Graphics h) {

      if (mode>0) {
      Ve=(int)(2*(50+30*Math.sin(2*pi*ind/550)+
            15*Math.sin(4*pi*ind/550)+
            20*Math.sin(6*pi*ind/550)));
      }
	if (Ve>=E2) { etatD2.setText("passante"); etatD1.setText("bloquée");
	               etatD1.setForeground(bleu); etatD2.setForeground(vert);
			etatVs.setForeground(vert);  etatVs.setText("Vs = Vsat"); }
	else if (Ve<=E1) {etatD1.setText("passante"); etatD2.setText("bloquée");
	                     etatD1.setForeground(rouge); etatD2.setForeground(bleu);
			etatVs.setForeground(rouge);  etatVs.setText("Vs = Vsat"); }
	else {   	  etatD1.setText("bloquée"); etatD2.setText("bloquée");
			etatD1.setForeground(bleu); etatD2.setForeground(bleu);
			etatVs.setForeground(orange);  etatVs.setText("Vs = 0 V"); }


	}


    /**
     * Fills x with the input waveform at half scale (10 px per volt, 50 = 5 V). Each y is 120, the
     * Vsat height, where x is below E1/2 or above E2/2, and 0 otherwise. Example: i=0 gives x=50,
     * inside the default 30..70 band, so y=0.
     */
    void courbes2(Graphics h) {

      for (i=0;i<=550;i++) {
      double vy;
        vy=30*Math.sin(2*pi*i/550)+
            15*Math.sin(4*pi*i/550)+
            20*Math.sin(6*pi*i/550);
         x[i]=50+vy;
         y[i]=0;
         if (x[i]<E1/2 || x[i]>E2/2) { y[i]=120; }
      Ve=(int)(50+30*Math.sin(2*pi*ind/550)+
            15*Math.sin(4*pi*ind/550)+
            20*Math.sin(6*pi*ind/550));
      }


    // Grey bands mark input levels where the output is at Vsat: from the axis up to E1, and from
    // E2 up to the line labelled 10 V.
    h.setColor(Color.lightGray); // zones où vs = Vsat
    h.fillRect(Xo2,Yo2-E1/2,560,E1/2);
    h.fillRect(Xo2,Yo2-102,560,102-E2/2);


    h.setFont(fD112);

    // axes et seuils
    pointill(h,Xo2-3,Yo2-E1/2,Xo2+560,Yo2-E1/2,5,Color.magenta,1);
    h.drawString("E1",Xo2-20,Yo2-E1/2+5);
    pointill(h,Xo2-3,Yo2-E2/2,Xo2+560,Yo2-E2/2,5,cya,1);
    h.drawString("E2",Xo2-20,Yo2-E2/2+5);

    h.setColor(rouge);
    h.drawString("ve",Xo2-20,Yo2-130);

    h.setColor(bleu);
	h.drawLine(Xo2-3,Yo2-102,Xo2+560,Yo2-102);
        h.drawString("10 V",Xo2-30,Yo2-97);
    vecteur(h,Xo2,Yo2,Xo2+575,Yo2,false);

        h.drawLine(Xo2-3,Yo2-120,Xo2+3,Yo2-120);
        h.drawString("Vsat",Xo2-30,Yo2-115);
        h.drawString("0",Xo2-15,Yo2+5);
        h.drawString("t",Xo2+565,Yo2+15);

	vecteur(h,Xo2,Yo2,Xo2,Yo2-140,false);
    h.setColor(orange);
    h.drawString("vs",Xo2+8,Yo2-130);

    // Mode 1 draws only up to the current sample, so the traces grow with ind, while mode 2 draws
    // the whole period. max never exceeds 549, so x[i+1] and y[i+1] stay inside the filled 0..550
    // range.
    int max;
    max=mode==1?ind:549;

    h.setColor(violet);
	h.fillOval(Xo2+ind-4,(int)(Yo2-x[ind]-4),8,8);

    for (i=0;i<max;i++) {
        Ve =(int)x[i];
        traitEpais(h,Xo2+i,(int)(Yo2-x[i]),Xo2+i+1,(int)(Yo2-x[i+1]));
    }

	h.setColor(orange);
    // When the output differs between two samples, a vertical step is drawn at sample i instead of
    // a slanted segment.
    for (i=0;i<max;i++) {
    	if (y[i]==y[i+1]) {
        	traitEpais(h,Xo2+i,(int)(Yo2-y[i]),Xo2+i+1,(int)(Yo2-y[i+1]));
    	}
    	else {
        	traitEpais(h,Xo2+i,(int)(Yo2-y[i]),Xo2+i,(int)(Yo2-y[i+1]));
    	}
	}

	}


    /**
     * Marks E1 and E2 with a dot and a label on each of the three transfer axes.
     */
    void indications(Graphics h) {

	h.setFont(fD112);

    for (i=0;i<=2; i++) {
    h.setColor(Color.magenta);
    h.fillOval(Xo+E1-4,Yo[i]-4,8,8);
    h.drawString("E1",Xo+E1+4,Yo[i]+15);
    h.setColor(bleu2);
    h.fillOval(Xo+E2-4,Yo[i]-4,8,8);
    h.drawString("E2",Xo+E2+4,Yo[i]+15);
   }

   }

	/**
	 * Draws a line from (x1,y1) ending in an arrowhead at (x2,y2), drawn thick when Epais is true;
	 * nothing is drawn when x2 or y2 is 0. teta uses y1−y2 because screen y grows downward. The
	 * two head strokes are 10 px long at ±0.3 rad from the shaft and are skipped when the shaft is
	 * under 8 px in both directions. Example: a rightward arrow has teta=0, so each stroke starts
	 * about 9.6 px back and 3 px aside.
	 */
	public void vecteur(Graphics h,int x1,int y1,int x2,int y2,boolean Epais) {
    // trace un vecteur

      if (x2!=0 && y2!=0) {
      double d1=0.3,d4,teta,d2=10,d3;
	  d3=x2-x1;
      d4=y1-y2;


	  if (Epais) traitEpais(h,x1,y1,x2,y2);
	  else  h.drawLine(x1,y1,x2,y2);  // trace le vecteur
      teta=Math.atan2(d4,d3);         // et la pointe
      if (Math.abs(x2-x1)>=8 || Math.abs(y2-y1)>=8) {
          x1=(int)(x2-d2*Math.cos(teta+d1)+0.5);
          y1=(int)(y2+d2*Math.sin(teta+d1)+0.5);
          if (Epais) traitEpais(h,x1,y1,x2,y2);
          else h.drawLine(x1,y1,x2,y2);
		  x1=(int)(x2-d2*Math.cos(teta-d1)+0.5);
          y1=(int)(y2+d2*Math.sin(teta-d1)+0.5);
          if (Epais) traitEpais(h,x1,y1,x2,y2);
          else h.drawLine(x1,y1,x2,y2); }
	}
	}

	  /**
	   * Cuts the line into n = length/dp pieces and draws only the even ones; ch>0 repeats each
	   * dash 1 px lower. Example: 563 px with dp=5 gives n=112 and 56 dashes. A line shorter than
	   * dp gives n=0 and draws nothing.
	   */
	  void pointill(Graphics h,int xi,int yi,int xf,int yf,int dp,Color col,int ch) {
      double k,dx,dy;
      int n;
      dx=xf-xi;dy=yf-yi;k=Math.sqrt(dx*dx+dy*dy);
	  n=(int)(k/dp);
	  h.setColor(col);
      for (int i=0;i<n;i+=2) {
      h.drawLine((int)(xi+i*dx/n),(int)(yi+i*dy/n),
        (int)(xi+(i+1)*dx/n),(int)(yi+(i+1)*dy/n));
        if (ch>0) {
      h.drawLine((int)(xi+i*dx/n),(int)(yi+1+i*dy/n),
        (int)(xi+(i+1)*dx/n),(int)(yi+1+(i+1)*dy/n)); }
      }
      }
    /**
     * Rounds |d|×10^p to an integer, left-pads its digits with zeros to at least p, then splits
     * off the last p digits as decimals. Example: 3.0 with p=1 gives "30", so "3,0"; 0.1 gives
     * "1", whose empty integer part becomes "0", so "0,1". pt=0 selects a point; negative values
     * get a "- " prefix and always a comma.
     */
    String arrondi(double d,int p,int pt) {

        int d1,d01;
        String s,s1,s2;

        d01=Math.abs((int)Math.round(d*Math.pow(10,p)));
        s1=""+d01;
        d1=s1.length();
        while (d1<p) {s1="0"+s1;d1=s1.length();}

	 	s=s1.substring(0,d1-p);
	 	if ((d1-p)==0) s="0";
	 	s2=s1.substring(d1-p,d1);
	 	if (d>=0) {
             if (pt==0) { s=s+"."+s2; } else { s=s+","+s2;}
        }
	 	if (d<0) { s="- "+s+","+s2; }

        return s;
	}
    /**
     * Thickens the line to 2 px with a copy shifted 1 px down for mostly horizontal lines, or 1 px
     * right otherwise.
     */
    public void traitEpais(Graphics h,int x1,int y1,int x2,int y2) {

        h.drawLine(x1,y1,x2,y2);
        if (Math.abs(x2-x1)>Math.abs(y2-y1)) { h.drawLine(x1,y1+1,x2,y2+1); } else { h.drawLine(x1+1,y1,x2+1,y2); }

    }

	public void stop() {
 	}

  	public void destroy() {
 	}

	/**
	 * Runs the applet as a desktop program, calling init and start itself inside a frame sized to
	 * the same 685×390 area.
	 */
	public static void main(String args[])
	{
		comp_fenetre applet=new comp_fenetre();
		applet.init();
		JFrame f=new JFrame();
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		applet.setPreferredSize(new Dimension(685, 390));
		f.getContentPane().add(applet);
		f.pack();
		f.setVisible(true);
		applet.start();
	}


    /**
     * One handler class serves the applet and both threshold sliders, reaching the applet's fields
     * through the stored reference.
     */
    static class MHandler extends MouseAdapter {

    private final comp_fenetre fenetre;

    /**
     * In the animated modes, a click inside the 660×160 area at (10,10) toggles the timer. Clicks
     * from a threshold slider are excluded because their slider-local coordinates can fall inside
     * that area.
     */
    public void mouseClicked(MouseEvent e) {
    int sX=e.getX(),sY=e.getY();
    boolean horsCurseurs;
    Rectangle rR=new Rectangle(10,10,660,160);
    horsCurseurs=true;
	if (e.getSource()==fenetre.js2 || e.getSource()==fenetre.js3) { horsCurseurs=false; }
    if (rR.contains(sX,sY) && fenetre.mode>0 && horsCurseurs) {
    	if (fenetre.timer.isRunning()) { fenetre.timer.stop(); } else { fenetre.timer.restart();}
    }
    fenetre.repaint();
    }

    public void mouseReleased(MouseEvent e)
    {
	    	// Snaps each slider back to the clamped level: slider value = pixels / 2. This undoes
	    	// any position stateChanged refused. Ve's slider is snapped only in mode 0, since in
	    	// the animated modes Ve holds the animated value.
	    	if (fenetre.mode==0) { fenetre.js1.setValue(fenetre.Ve/2); }
    		fenetre.js2.setValue(fenetre.E1/2);
    		fenetre.js3.setValue(fenetre.E2/2);

    		fenetre.repaint();
    }

    MHandler(comp_fenetre fenetre) {
    	this.fenetre = fenetre;
	}
    }

    /**
     * With the timer running, each paint moves ind on by 2 and wraps it to 0 after 548, so ind
     * takes even values 0..548 within the 550-sample period. diodes1 runs last, so the labels
     * match the frame just drawn.
     */
    static class Canevas1 extends JPanel {

    Canevas1(comp_fenetre fenetre) {
    	this.fenetre = fenetre;
    }

    private final comp_fenetre fenetre;

	public void paintComponent(Graphics g) {
				super.paintComponent(g);
				fenetre.calculs();
				if (fenetre.mode==0) { 	fenetre.indications(g);
										fenetre.courbes0(g); 
										fenetre.courbes1(g); }	
				else {
				if (fenetre.timer.isRunning()) { 
					fenetre.ind=fenetre.ind+2;
					if (fenetre.ind>548) { fenetre.ind=0; }
				}	
				fenetre.courbes2(g); }
				fenetre.diodes1(g);

				
		}
	}

    /**
     * Before drawing the circuit, lays out the panels for the mode: side by side in mode 0. In the
     * animated modes the curve panel widens to 665 px across the top and the diagram drops to the
     * lower left.
     */
    static class Canevas2 extends JPanel {

    Canevas2(comp_fenetre fenetre) {
    	this.fenetre = fenetre;
    }

    private final comp_fenetre fenetre;

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
  	  	
  	  	if (fenetre.mode==0) { 
          fenetre.schema.setBounds(new Rectangle(345, 10, 330, 190));
	  	  fenetre.courbes.setBounds(new Rectangle(10, 10, 330, 370)); }
  	  	else {
	  	  fenetre.schema.setBounds(new Rectangle(10, 190, 330, 190));
	  	  fenetre.courbes.setBounds(new Rectangle(10, 10, 665, 180)); }
				
				fenetre.montage(g);
	}
	}


}
