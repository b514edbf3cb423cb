/*
 * Shows the photos of one gallery or subgroup, both as a thumbnail grid and as a full-screen swipe
 * pager with captions and share options. onCreate reads the extras and requests the photo XML,
 * either MUESTRARIO by gallery id or SUBGRUPO by subgroup id, plus an ad. procesarXML fills the
 * parallel lists ids, thumbnail, descripcion and url, then mostrarTabla builds the grid. A
 * thumbnail tap calls MostrarGaleria, which builds the pager once from the static urls array and
 * reveals it, while foto_actual tracks the visible page. viendo_galeria, foto_actual and urls are
 * saved across recreation, and Back closes the pager before it closes the screen.
 */
package mx.com.galtetix.clubleonnooficial.galerias;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.net.ParseException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import mx.com.galtetix.Helpers.FB_Login_AC;
import mx.com.galtetix.Helpers.WebRequestAsynkTask;
import mx.com.galtetix.Helpers.XMLfunctions;
import mx.com.galtetix.clubleonnooficial.Menu_AC;
import mx.com.galtetix.clubleonnooficial.R;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import ru.truba.touchgallery.GalleryWidget.UrlPagerAdapter;

public class Muestrario_AC extends Activity {
	public static final String TAG = "Galerias 3";
	GaleriaRow rd;
	private LayoutInflater mInflater;
	private Vector<GaleriaRow> data;
	TextView comentarios;
	/**
	 * Filled together in procesarXML, so index i is the same photo in every list, in the grid and
	 * in the pager.
	 */
	ArrayList<String> ids = new ArrayList<String>();
	ArrayList<String> thumbnail = new ArrayList<String>();
	ArrayList<String> url = new ArrayList<String>();
	ArrayList<String> descripcion = new ArrayList<String>();
	GridView gridview;
	String idGaleria;
	String esSubcategoria;
	ImageButton srh_btn;
	String name;
	/**
	 * True while the pager layout is visible; Back and state restore both branch on it.
	 */
	boolean viendo_galeria = false;
	String clase;
	LinearLayout layoutGaleria;
	/**
	 * Index of the photo shown in the pager, used for the caption and by both share options.
	 */
	int foto_actual;
	String urlPublicidad;
	ArrayList<ImageView> grid_view_images = new ArrayList<ImageView>();
	private GalleryViewPager mViewPager;
	/**
	 * Static, so it outlives one activity instance. It is built from url only when null, so it is
	 * cleared on Back-exit and in onDestroy to keep another gallery from reusing it.
	 */
	static String[] urls = null;
	UrlPagerAdapter pagerAdapter;
	ViewPager.OnPageChangeListener mPageChangeListener;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.muestrario_ac);
        
        boolean esTablet = Menu_AC.dispositivo.equals("tableta");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD & esTablet)
		    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		
		layoutGaleria = (LinearLayout) findViewById(R.id.galeriaLayout);
	    TextView titulo = (TextView) findViewById(R.id.titulo);
	    TextView titulo2 = (TextView) findViewById(R.id.subtitulo);
	    comentarios = (TextView) findViewById(R.id.comentarios_tv);
	    srh_btn = (ImageButton) findViewById(R.id.btn_share);
		// Registering the share button lets Share open menu_completo on it; the button stays
		// hidden until the pager is shown.
		registerForContextMenu(srh_btn);
		srh_btn.setVisibility(View.GONE);
        Typeface font = Typeface.createFromAsset(getAssets(),"Impact.ttf");
        titulo.setTypeface(font);
        // The intent must carry nombre, ids, publica and esSubcategoria, and publica and
        // esSubcategoria must not be null for the checks below.
        Bundle b = getIntent().getExtras();
    	name = b.getString("nombre");
    	idGaleria = b.getString("ids");
    	String publica = b.getString("publica");
    	esSubcategoria = b.getString("esSubcategoria");
    	titulo2.setText(name);
    	
    	ImageButton btn_subir = (ImageButton) findViewById(R.id.btn_subir);
    	String nombreVariable ="idGaleria";
    	int metodo = Menu_AC.MUESTRARIO;
    	String valorVariable = idGaleria;
    	// esSubcategoria "NO" means a gallery query: MUESTRARIO with idGaleria. Any other value is
    	// itself the subgroup id, sent as idSubgrupo with SUBGRUPO.
    	if(!esSubcategoria.equals("NO")){
    		metodo = Menu_AC.SUBGRUPO;
    		nombreVariable ="idSubgrupo";
    		valorVariable = esSubcategoria;
    	}
    		
    	
    	//si la galeria no es publica, no se puede subir fotos a ella
    	if(!publica.equals("1"))
    		btn_subir.setVisibility(View.GONE);
    	
        WebRequestAsynkTask mitarea = new WebRequestAsynkTask(Muestrario_AC.this, metodo, new String[]{nombreVariable}, new String[]{valorVariable}, "galerias");
    	mitarea.execute();
    	
    	//programo la llamada al ws para leer la publicidad
    	String []nombreVariables = {"idPublicidad"};
    	String []valorVariables = {"3"};
    	WebRequestAsynkTask mitareaPublicidad = new WebRequestAsynkTask(Muestrario_AC.this, Menu_AC.PUBLICIDAD, nombreVariables, valorVariables, "galerias");
    	mitareaPublicidad.execute();
    	
    	// The pager container starts hidden and is shown only by MostrarGaleria.
    	mViewPager = (GalleryViewPager) findViewById(R.id.gallery_view);
    	layoutGaleria.setVisibility(View.GONE);
    	
    	// On recreation, urls comes back from the saved state so the pager can reopen at
    	// foto_actual before the new XML arrives.
    	if(savedInstanceState != null){
   		 	urls = savedInstanceState.getStringArray("urls_array");
    		viendo_galeria = savedInstanceState.getBoolean("galeria_visible");
        	foto_actual = savedInstanceState.getInt("foto_actual");
        	if(viendo_galeria)
        		MostrarGaleria(foto_actual);
        	
        }
        
	};
	
	public void MostrarGaleria(int position){
		// The pager and its listener are built once per activity instance; later calls only move
		// to a new page and show the layout.
		if(pagerAdapter == null){
			
			// The screen size is passed to UrlPagerAdapter for its pages.
			Display d = ((WindowManager) Muestrario_AC.this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 
			int width = d.getWidth();
			int height = d.getHeight();
			
            List<String> items = new ArrayList<String>();
            // The url list is copied into a String array, for example ["a","b"] to {"a","b"}, so
            // it can be kept static and saved in the bundle.
            if (urls == null) {
        		Object[] objetos = url.toArray();
            	urls = Arrays.asList(objetos).toArray(new String[objetos.length]);
            }

            Collections.addAll(items, urls);
            
            pagerAdapter = new UrlPagerAdapter(Muestrario_AC.this, items, width, height);
            // strating_index is given to UrlPagerAdapter as the tapped position.
            pagerAdapter.strating_index = position;
            
            
            
            // Keeps one page on each side of the current one loaded.
            mViewPager.setOffscreenPageLimit(1);
            
            mViewPager.setAdapter(pagerAdapter);
            mPageChangeListener = new ViewPager.OnPageChangeListener() {
    			public void onPageScrollStateChanged(int arg0) {
    				
    			}
    			public void onPageScrolled(int arg0, float arg1, int arg2) {
    				
    			}
    			// The caption and foto_actual follow the visible page, so descripcion must be indexed the same
    			// way as the pager's list. After recreation it stays empty until the new XML arrives.
    			public void onPageSelected(int pos) {
    				foto_actual = pos;
    				if(pos < descripcion.size())
    					comentarios.setText(descripcion.get(pos)); 
    			}
    		};
            mViewPager.setOnPageChangeListener(mPageChangeListener);
		}
	    
		// The pager reports no page change when it opens at its current page, so the listener is told here.
		mPageChangeListener.onPageSelected(position);
    	srh_btn.setVisibility(View.VISIBLE);
    	layoutGaleria.setVisibility(View.VISIBLE);
    	mViewPager.setCurrentItem(position, false);
    	viendo_galeria = true;
    	// Dismisses dialog 1 if it is showing; when none was shown, dismissDialog throws and the
    	// exception is ignored.
    	try{
			dismissDialog(1);
		}
		catch(Exception e){
		}
		
	}
	
	/**
	 * Back is always consumed. With the pager open it only hides the pager; otherwise it clears
	 * the static urls and closes the screen.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event){

		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(viendo_galeria){
				srh_btn.setVisibility(View.GONE);
				layoutGaleria.setVisibility(View.GONE);
				viendo_galeria = false;
			}
			else{
				urls = null;
				finish();
			}

			return true;
		}

		  return super.onKeyDown(keyCode, event);
	}
	
	protected void onSaveInstanceState(Bundle savedInstanceState) {
	    savedInstanceState.putBoolean("galeria_visible", viendo_galeria);
	    savedInstanceState.putInt("foto_actual", foto_actual);
	    // urls is null if the pager was never opened, and MostrarGaleria then builds it from url
	    // after the XML reloads.
	    savedInstanceState.putStringArray("urls_array", urls);
	    try{
			dismissDialog(1);
		}
		catch(Exception e){
		}
	    super.onSaveInstanceState(savedInstanceState);
	  }
	
	/**
	 * The XML is logged in full before parsing; any failure shows the connection-error toast.
	 */
	public void procesarXML(String XMLSring)
    {
		Log.e("info", XMLSring);
		try{
			
			Document doc = XMLfunctions.XMLfromString(XMLSring);
        	NodeList nodes = doc.getElementsByTagName("foto");
        	// Each foto element appends one value to each of the four lists, keeping them aligned
        	// with grid and pager positions.
        	for (int i = 0; i < nodes.getLength() ; i++)
            {
	        	Element e = (Element)nodes.item(i);
	        	ids.add(new String(XMLfunctions.getValue(e, "id")));
	        	thumbnail.add(new String(XMLfunctions.getValue(e, "thumbnail")));
	        	descripcion.add(new String(XMLfunctions.getValue(e, "descripcion")));
	        	url.add(new String(XMLfunctions.getValue(e, "url")));
            }
			
			mostrarTabla();
			// A pager reopened after recreation gets its caption once the descriptions arrive.
			if(viendo_galeria)
				MostrarGaleria(foto_actual);
		}
		catch(Exception e){
			Log.e("MYAPP", "exception", e);
			Toast toast= Toast.makeText(Muestrario_AC.this, "Surgió un error al descargar el contenido, por favor revisa tu conexión a internet e intenta de nuevo", Toast.LENGTH_LONG);  
	    	toast.show();
		}
	
    }
	
	public void mostrarTabla(){
		
		mInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
	    data = new Vector<GaleriaRow>();
	    for (int i=0; i<ids.size(); i++) 
		{
	    	
		    	try {
		    		// Only thumbnail and url are set, which is all a celda_muestrario cell and the
		    		// share options read.
		    		rd = new GaleriaRow(i, ids.get(i), null, null, null, null, thumbnail.get(i), url.get(i), null, null);
				} 
		    	catch (ParseException e) {
					e.printStackTrace();
				}
		    	data.add(rd);
		    	
		}
	    
	    GaleriaAdapter adapter = new GaleriaAdapter(this, 
	            R.layout.celda_muestrario,
	            R.id.title, data);
		adapter.imgid = R.drawable.default_img;
		adapter.Inflater = mInflater;
		adapter.context = this;
		// With this type, GaleriaAdapter shows the thumbnail with the borde placeholder.
		adapter.tipo_celda = "celda_muestrario";
		
		gridview = (GridView) findViewById(R.id.gridView);
		gridview.setAdapter(adapter);
		
		
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
	        	// A grid position is used directly as a pager page, which holds because urls is
	        	// built from url in the same order.
	        	MostrarGaleria(position);
	        	
	        }
	    });
		
	}
	    
	
	/**
	 * Passes idGaleria and esSubcategoria on, so SubirFoto_AC gets the same gallery or subgroup
	 * this screen queried.
	 */
	public void SubirFotos(View v){
		Intent miActividad = new Intent(Muestrario_AC.this,SubirFoto_AC.class);
		Bundle bundle = new Bundle();
		bundle.putString("idGaleria", idGaleria);
		bundle.putString("esSubcategoria", esSubcategoria);
		miActividad.putExtras(bundle);
		startActivityForResult(miActividad, 0);
    }
	
	/**
	 * ruta must contain an "@": the link comes before it and the image URL, trimmed, after it.
	 */
	public void procesarPublicidad(String ruta){
    	String []url_publicidad = ruta.split("@");
    	urlPublicidad = url_publicidad[0];
		AQuery aqu;
		aqu = new AQuery(this);
		aqu.id(R.id.publicidad).image(url_publicidad[1].trim());	
		
		ImageView publicidad = (ImageView) findViewById(R.id.publicidad);
		publicidad.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(urlPublicidad != null){
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlPublicidad));
					startActivity(browserIntent);
				}
			}
		});
    }
	
	/**
	 * v must be a view registered for a context menu, as srh_btn is in onCreate.
	 */
	public void Share(View v){
    	openContextMenu(v);
    }
	
	@Override
    public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_completo, menu);
    }
	
	/**
	 * Both share options use foto_actual, which is set in MostrarGaleria, on each page change and
	 * when state is restored. After recreation nothing is shared until the new XML fills url.
	 */
	public boolean onContextItemSelected(MenuItem item) {
		if(foto_actual >= url.size()) return super.onContextItemSelected(item);
	    switch (item.getItemId()) {
	        // Sends the current photo's url as the link and its thumbnail as the picture, along
	        // with the gallery name.
	        case R.id.fb:
	        	Intent postOnFacebookWallIntent = new Intent(Muestrario_AC.this,FB_Login_AC.class);
	        	postOnFacebookWallIntent.putExtra("name", "Fotografía de Soy Verdiblanco App. ");
	        	postOnFacebookWallIntent.putExtra("descripcion", "Imagen de la galería "+ name);
	        	postOnFacebookWallIntent.putExtra("caption", "Fotografía de Soy Verdiblanco App");
	        	postOnFacebookWallIntent.putExtra("link", url.get(foto_actual));
	        	postOnFacebookWallIntent.putExtra("picture", thumbnail.get(foto_actual));
	        	postOnFacebookWallIntent.putExtra("accion", "texto");
				startActivity(postOnFacebookWallIntent);
	            return true;
	        case R.id.tt:
	        	// Plain-text share of the current photo's url through the system chooser.
	        	Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				String shareBody = "Fotografía de Soy Verdiblanco App:  " + url.get(foto_actual);
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
				startActivity(Intent.createChooser(sharingIntent, "Compartir con..."));
	            return true;
	        default:
	            return super.onContextItemSelected(item);
	    }
	}
	
	/**
	 * The static urls is cleared here as well. After a rotation it is restored from the saved
	 * state, which is written before this runs.
	 */
	protected void onDestroy(){
		super.onDestroy();
		urlPublicidad = null;
		mInflater = null;
    	data = null;
    	rd = null;
    	comentarios = null;
    	ids = null;
    	thumbnail = null;
    	url = null;
    	descripcion = null;
    	idGaleria = null;
    	esSubcategoria = null;
    	srh_btn = null;
    	clase = null;
    	urls = null;
    	mViewPager = null;
    	pagerAdapter = null;
    	grid_view_images = null;
		
	}

}
