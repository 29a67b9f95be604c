/*
 * Builds a level description from an XML file under data/xml/levels, turning each section into def
 * objects with sizes in meters and positions in world coordinates, and keeping the matching
 * texture regions fetched from a GameLoader. The constructor sets the file path and scale, passes
 * this object to LevelLoader.parseLevelTexturesPath and reports the outcome to a listener.
 * parseLevel must then be called with a loader that already holds the textures; it runs one parser
 * per section in a fixed order and stops at the first that returns true, which in every parser
 * here means failure. The parking section comes first because every later position is converted by
 * getWorldCoord against parkingDef, and the player car comes before parked cars and controls
 * because it creates the car lists and becomes carsDef entry 0. dispose drops the defs, lists and
 * regions built along the way.
 */
package com.jaltatec.grandparkauto.gamescreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;
import com.jaltatec.grandparkauto.camerapath.Path;
import com.jaltatec.grandparkauto.camerapath.PathPoint;
import com.jaltatec.grandparkauto.camerapath.PathPointComparator;
import com.jaltatec.grandparkauto.car.CarDef;
import com.jaltatec.grandparkauto.loaders.GameLoader;
import com.jaltatec.grandparkauto.loaders.LevelControlsLoader;
import com.jaltatec.grandparkauto.loaders.LevelLoader;
import com.jaltatec.grandparkauto.objects.BarrierDef;
import com.jaltatec.grandparkauto.objects.BoxDef;
import com.jaltatec.grandparkauto.objects.BuildingDef;
import com.jaltatec.grandparkauto.objects.ConeDef;
import com.jaltatec.grandparkauto.objects.GarageDef;
import com.jaltatec.grandparkauto.objects.GardenDef;
import com.jaltatec.grandparkauto.objects.HatchDef;
import com.jaltatec.grandparkauto.objects.LanternDef;
import com.jaltatec.grandparkauto.objects.LightDef;
import com.jaltatec.grandparkauto.objects.ParkingDef;
import com.jaltatec.grandparkauto.objects.ParkingMarkDef;
import com.jaltatec.grandparkauto.objects.PoolDef;
import com.jaltatec.grandparkauto.objects.ShadowDef;
import com.jaltatec.grandparkauto.objects.TreeDef;
import com.jaltatec.grandparkauto.objects.WaterDef;
import com.jaltatec.grandparkauto.route.Marker;
import com.jaltatec.grandparkauto.route.Route;
import com.jaltatec.grandparkauto.route.RouteMarkerComparator;
import com.jaltatec.grandparkauto.utils.GameUtils;
import com.jaltatec.grandparkauto.utils.LevelsStat;

import com.badlogic.gdx.utils.SerializationException;
import java.util.ArrayList;
import java.util.Collections;

public class LevelDef
{
	/* Level name and file description */
	public String levelName;
	/**
	 * Path of the level XML, built from the level name in the constructor; for a level named city1
	 * it is data/xml/levels/city1.xml. parseLevel opens this same file.
	 */
	private String levelDefDesc;
    /**
     * When this is non-null and non-empty, parsePlayerCar uses it instead of the playerCar
     * filePath attribute; selectedPlayerCarImage overrides the carImage attribute in the same way.
     */
    public String selectedPlayerCarFilePath;
    public String selectedPlayerCarImage;
    public int selectedPlayerCarBonus;
	
	/* Car Name */
	public String carName;
	/**
	 * These names, like carName above, are assigned only in parsePlayerCar, after its attribute
	 * checks pass, and stay null if that parser fails before then.
	 */
	public String playerCarName;	
	public String movingCarName;
	public String tramName;
	public String cameraCarName;
	public String parkedPoliceCarName;
	public String movingPoliceCarName;

	/* Parking texture description */
	public String parkingTexturePath;
	/**
	 * Region cut from the top-left corner of the parking texture: the full high size for a plain
	 * parking, or a single tile for a tiled parking.
	 */
	public TextureRegion parking;
	public ParkingDef parkingDef;
	
	/* Parking mark name, texture, description and images */
	public String parkingName;
	/**
	 * All regions of the mark atlas. They are fetched when the first mark is parsed and reused for
	 * every later mark, and each mark takes its size from region 0.
	 */
	public Array<TextureAtlas.AtlasRegion> markFrames;
	/**
	 * The atlas and texture path fields of this class are read by the parsers but never assigned
	 * in this class, so they must hold values before parseLevel runs.
	 */
	public String markTexturePath;
	public ArrayList<ParkingMarkDef> marksDef;

	/* Garden name */
	public String gardenName;
	public GardenDef gardenDef;
	
	/* Water name, texture, description and images */
	public String waterName;
	public Array<TextureRegion> waterFrames;
	/**
	 * Water textures to slice into frames. parseWater reads this list but never fills it, and a
	 * null or empty list fails the water section whenever a water element exists.
	 */
	public ArrayList<String> waterTexturePath;
	public WaterDef waterDef;
	
	/* Hatch name, texture and description */
	public String hatchName;
	public ArrayList<HatchDef> hatchesDef;
	/**
	 * One region shared by all hatches, looked up with the first hatch's textureImage. Later
	 * hatches keep their own image name in HatchDef but take their size from this region.
	 */
	public TextureAtlas.AtlasRegion hatchTexture;
	public String hatchTexturePath;
	
	/* Cone name, texture and description */
	public String coneName;
	public ArrayList<ConeDef> conesDef;
	public TextureAtlas.AtlasRegion coneTexture;
	public String coneTexturePath;
	public TextureAtlas.AtlasRegion coneShadowTexture;
	
	/* Trees array and description */
	public ArrayList<TreeDef> treesDef;
	/**
	 * One region per tree, appended in the same order as treesDef, so index i in both lists
	 * belongs to the same tree.
	 */
	public ArrayList<TextureAtlas.AtlasRegion> treesTexture;
	/**
	 * Atlas paths a tree may use; a tree whose texturePath is not in this list fails the level.
	 */
	public ArrayList<String> treesTexturePath;
	
	/* Lanterns array and description */
	public ArrayList<LanternDef> lanternsDef;
	/**
	 * One region per lantern, in lanternsDef order; all come from the single lanternTexturePath
	 * atlas, each looked up by its own image name.
	 */
	public ArrayList<TextureAtlas.AtlasRegion> lanternsTexture;
	public String lanternTexturePath;
	
	/* Buildings name, array and description */
	public String buildingName;
	public ArrayList<BuildingDef> buildingsDef;
	public ArrayList<TextureAtlas.AtlasRegion> buildingsTexture;
	/**
	 * Atlas paths a building may use; a building naming any other atlas fails the level.
	 */
	public ArrayList<String> buildingsTexturePath;
	
	/* Pool name, array and description */
	public String poolName;
	/**
	 * Every region of the pool atlas, kept as animation frames; the pool's world size is taken
	 * from frame 0.
	 */
	public Array<TextureAtlas.AtlasRegion> poolFrames;
	public String poolTexturePath;
	public PoolDef poolDef;
	public TextureAtlas.AtlasRegion poolBorderTexture;
	public String poolTextureBorderPath;
	
	/* Garages names, array and descriptions */
	public String garageName;
	public ArrayList<GarageDef> garagesDef;
	/**
	 * Regions cut from plain textures with each garage's start and size attributes, in garagesDef
	 * order.
	 */
	public ArrayList<TextureRegion> garagesRegion;
	public ArrayList<String> garagesTexturePath;
	
	/* Barrier name, texture, array and description */
	public String barrierName;
	public ArrayList<BarrierDef> barriersDef;
	/**
	 * Barrier and barrier shadow regions are fetched from the first barrier's image names and
	 * shared by every barrier after it.
	 */
	public TextureAtlas.AtlasRegion barrierTexture;
	public String barrierTexturePath;
	public TextureAtlas.AtlasRegion barrierShadowTexture;
	
	/* Cars name, texture, arrays and description */
	public TextureAtlas.AtlasRegion carWheelTexture;
	/**
	 * Player car first, then parked cars in XML order. parseControls reads entry 0, so the player
	 * car must stay at the front.
	 */
	public ArrayList<CarDef> carsDef;	
	public ArrayList<String> carsFiles;
	/**
	 * Car body regions in carsDef order; carsShadowTexture follows the same order for the shadows.
	 */
	public ArrayList<TextureAtlas.AtlasRegion> carsTexture;
	public ArrayList<TextureAtlas.AtlasRegion> carsShadowTexture;
	/**
	 * Atlas paths a car file may name; a car whose texturePath is absent from this list fails the
	 * level.
	 */
	public ArrayList<String> carsTexturePath;
	public boolean hasMovingCars = false;
    /**
     * Set only when the playerCar isLoader attribute equals 1; nothing in this class resets it to
     * false.
     */
    public boolean isLoaderCar = false;
	
	/* Boxes name, texture, arrays and description */	
	public String boxName;
	public ArrayList<BoxDef> boxesDef;
	public TextureAtlas.AtlasRegion boxTexture;
	public String boxTexturePath;
	/**
	 * Region for boxes whose isParkingBox is not 1, fetched from the first such box and shared by
	 * later ones.
	 */
	public TextureAtlas.AtlasRegion barrierBoxTexture;	
	/**
	 * Looked up again for every box, so after parsing it holds the last box's shadow region.
	 */
	public TextureAtlas.AtlasRegion boxShadowTexture;
	
	/* Light texture, description */
	public TextureRegion lightTexture;
	public String lightTexturePath;
	public LightDef lightDef;
	
	/* Shadow texture, description */
	public TextureAtlas.AtlasRegion shadowTexture;
	public String shadowTexturePath;
	public ShadowDef shadowDef;
	
	/* Camera path definition */
	public Path camPath;
	
	/* Car paths arrays */
	public ArrayList<Route> routes;
	/**
	 * Routes from parkPath entries, each carrying its own car file, car image, start time and
	 * power share; routes and tramRoutes hold the carPath and tramPath routes. Each list stays
	 * null when its section is absent.
	 */
	public ArrayList<Route> parkRoutes;
	public ArrayList<Route> tramRoutes;
	
	//...................................................................................
	//.........................Game Controls description.................................
	
	public TextureAtlas.AtlasRegion carDistChecker;
	
	/* Game countdown parameters */
	public int countdownMinutes = 0;
	/**
	 * The countdown values are filled only by parseControls, and only when all five are present;
	 * until then they keep their 0 defaults.
	 */
	public int countdownSeconds = 0;
	public int steeringWheelBonusSeconds = 0;
	public int maxSavedSeconds = 0;
	public int secondsCoef = 0; 
	
	/* Parking mode */
	public GameUtils.parkMode parkingMode;
	
	/* Level musics */
	public String levelMusicPath;
	/**
	 * None of the single sound path strings is assigned in this class; dispose clears only the two
	 * sound lists.
	 */
	public String levelAtmoPath;
	public String levelPortAtmoPath;
	public String levelTramAtmoPath;
	public String beepSoundPath;
	public ArrayList<String> policeSoundPath;
	public ArrayList<String> jamBeepSoundPath;
	public String carGasSoundPath;
	public String carBrakeGasBackSoundPath;
	public String carBrakeBackGasSoundPath;
	public String carStartSoundPath;
	public String carWaitSoundPath;
	public String carDriveBackSoundPath;
	
	/* Scale coefficient for all description scalings */
	private float scaleCoef = 0.0f;

	/* LevelDef constructor. Loads level description
	 * cLevelName -- current level name
	 * */
	public LevelDef(String cLevelName, String cSelectedPlayerCarFilePath, String cSelectedPlayerCarImage, int cSelectedPlayerCarBonus, LevelLoader.ILevelLoaderListener listener)
	{
		// The fields are stored before parseLevelTexturesPath is called, because this object is
		// handed to it and parseLevel later reads levelDefDesc.
		levelName = cLevelName;
		levelDefDesc = "data/xml/levels/" + cLevelName	+	".xml";
        selectedPlayerCarFilePath = cSelectedPlayerCarFilePath;
        selectedPlayerCarImage = cSelectedPlayerCarImage;
        selectedPlayerCarBonus = cSelectedPlayerCarBonus;
		
		// setup appropriate scale coefficient
		setScaleCoef();
		
		// setScaleCoef has already run, so scaleCoef is set before any parsing. Any status other
		// than LVL_LOAD_FAILED counts as success. The listener is called before the constructor
		// returns, so load receives this object before parseLevel has been run; the caller still
		// has to call parseLevel with a loader holding the textures.
		switch (LevelLoader.parseLevelTexturesPath(levelDefDesc, this)) {
		case LVL_LOAD_FAILED:
			listener.error();
			break;

		default:
			listener.load(this);
			break;
		}
	}
	
	/* Parse level description file and gets all information
	 * for level creation.
	 * loader -- loader holding level resources
	 * mapLevel -- map scale level
	 * */
	public GameUtils.levelStatus parseLevel(GameLoader loader, int mapLevel)
	{
		// setup XML reader
		XmlReader xmlReader = new XmlReader();
		XmlReader.Element xmlRoot;
		
		// parse level description
		try {
			// Each parser returns true on failure, so the chain stops at the first broken section,
			// and sections parsed before it keep what they built; dispose copes with that partial
			// state through its null checks. Order matters: parseParking sets the parkingDef that
			// every later position and several sizes depend on, parsePlayerCar creates the car
			// lists that parseParkedCars appends to, and parseControls reads carsDef entry 0.
			xmlRoot = xmlReader.parse(Gdx.files.internal(levelDefDesc));
			/////////////////////////////////////////parking
			if (parseParking(xmlRoot, loader))
				return GameUtils.levelStatus.LVL_LOAD_FAILED;
			/////////////////////////////////////////parking mark
			if (parseParkingMark(xmlRoot, loader, mapLevel))
				return GameUtils.levelStatus.LVL_LOAD_FAILED;
			/////////////////////////////////////////garden
			if (parseGarden(xmlRoot, loader))
				return GameUtils.levelStatus.LVL_LOAD_FAILED;
			/////////////////////////////////////////water
			if (parseWater(xmlRoot, loader))
				return GameUtils.levelStatus.LVL_LOAD_FAILED;
			////////////////////////////////////////hatches
			if (parseHatches(xmlRoot, loader))
				return GameUtils.levelStatus.LVL_LOAD_FAILED;
			/////////////////////////////////////////cones
			if (parseCones(xmlRoot, loader))
				return GameUtils.levelStatus.LVL_LOAD_FAILED;
			/////////////////////////////////////////trees
			if (parseTrees(xmlRoot, loader))
				return GameUtils.levelStatus.LVL_LOAD_FAILED;
			////////////////////////////////////////lanterns
			if (parseLanterns(xmlRoot, loader))
				return GameUtils.levelStatus.LVL_LOAD_FAILED;
			////////////////////////////////////////buildings
			if (parseBuildings(xmlRoot, loader))
				return GameUtils.levelStatus.LVL_LOAD_FAILED;
			///////////////////////////////////////pool
			if (parsePool(xmlRoot, loader))
				return GameUtils.levelStatus.LVL_LOAD_FAILED;
			///////////////////////////////////////garages
			if (parseGarages(xmlRoot, loader))
				return GameUtils.levelStatus.LVL_LOAD_FAILED;
			///////////////////////////////////////barriers
			if (parseBarriers(xmlRoot, loader))
				return GameUtils.levelStatus.LVL_LOAD_FAILED;
			///////////////////////////////////////player car
			if (parsePlayerCar(xmlRoot, loader))
				return GameUtils.levelStatus.LVL_LOAD_FAILED;
			//////////////////////////////////////parked cars
			if (parseParkedCars(xmlRoot, loader))
				return GameUtils.levelStatus.LVL_LOAD_FAILED;
			//////////////////////////////////////boxes
			if (parseBoxes(xmlRoot, loader))
				return GameUtils.levelStatus.LVL_LOAD_FAILED;
			//////////////////////////////////////lights
			if (parseLight(xmlRoot, loader))
				return GameUtils.levelStatus.LVL_LOAD_FAILED;
			//////////////////////////////////////shadow
			if (parseShadow(xmlRoot, loader))
				return GameUtils.levelStatus.LVL_LOAD_FAILED;
			//////////////////////////////////////camera path
			if (parseCameraPath(xmlRoot, loader))
				return GameUtils.levelStatus.LVL_LOAD_FAILED;
			//////////////////////////////////////cars paths
			if (parseCarsPath(xmlRoot, loader))
				return GameUtils.levelStatus.LVL_LOAD_FAILED;
			//////////////////////////////////////control params
			if (parseControls(xmlRoot, loader))
				return GameUtils.levelStatus.LVL_LOAD_FAILED;
		} catch (SerializationException e) {
			// A parse error in the level file itself ends here as LVL_LOAD_FAILED. Car, path and
			// route files are parsed inside their own handlers and report failure through their
			// return value instead.
			return GameUtils.levelStatus.LVL_LOAD_FAILED;
		}
		
		// Reached only when every section parser returned false.
		return GameUtils.levelStatus.LVL_LOADED;
	}
	
	//////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////
	
	/* Parsing parking section of level description
	 * xmlRoot -- description file root element
	 * */
	private boolean parseParking(XmlReader.Element xmlRoot, GameLoader loader)
	{
		// get the <parking></parking> section
		XmlReader.Element xmlParking = xmlRoot.getChildByName("parking");
		// The parking section is required: without it parkingDef stays null and no later position
		// can be converted.
		if (xmlParking == null) return true;	

		////////////////texture regions width/////////////////////
		XmlReader.Element xmlPWidth = xmlParking.getChildByName("textureRegionWidth");
		if (xmlPWidth == null) return true;		
		int job_parking_width = xmlPWidth.getInt("small", -1);
		int gpa_parking_width = xmlPWidth.getInt("normal", -1);
		int check_parking_width = xmlPWidth.getInt("high", -1);	
		// The small, normal and high widths must all be present, but only the high value is used
		// below; the same holds for the heights that follow.
		if (job_parking_width == -1 || gpa_parking_width == -1 || check_parking_width == -1) return true;
		
		/////////////////texture regions height/////////////////////
		XmlReader.Element xmlPHeight = xmlParking.getChildByName("textureRegionHeight");
		if (xmlPHeight == null) return true;		
		int job_parking_height = xmlPHeight.getInt("small", -1);
		int gpa_parking_height = xmlPHeight.getInt("normal", -1);
		int check_parking_height = xmlPHeight.getInt("high", -1);			
		if (job_parking_height == -1 || gpa_parking_height == -1 || check_parking_height == -1) return true;

		/////////////////tile/////////////////////
		int tile_width = xmlParking.getInt("tileWidth", -1);
		int tile_height = xmlParking.getInt("tileHeight", -1);
		// Tiling is chosen only when both tileWidth and tileHeight are present and not negative. A
		// missing attribute reads as -1, so a level with tileWidth 64 and no tileHeight is treated
		// as a plain parking.
		boolean tiled_parking = (tile_width > -1 && tile_height > -1) ? true : false;

		/*************************************************************************/
		/**************************create parking texture*************************/
		/*************************************************************************/
		
		// creating parking texture 
		parkingName = "pakringEdge";
		// parkingDef is assigned before the texture check, so a missing parking texture fails the
		// level with parkingDef already set; dispose still releases it.
		parkingDef = new ParkingDef();
		parkingDef.parking_tex = parkingTexturePath;
		if (loader.getTexture(parkingTexturePath) == null) return true;
		parkingDef.tiled_parking = tiled_parking;
		
		// A plain parking takes its world size from the region scaled by scaleCoef: a high width
		// of 1024 pixels becomes 1024 * scaleCoef / PIXELS_PER_METER meters.
		if (!tiled_parking)
		{
			parking = new TextureRegion(loader.getTexture(parkingTexturePath), 0, 0, 
					check_parking_width, check_parking_height);
			parkingDef.parking_width = (parking.getRegionWidth() * scaleCoef)/GameUtils.PIXELS_PER_METER;
			parkingDef.parking_height = (parking.getRegionHeight() * scaleCoef)/GameUtils.PIXELS_PER_METER;
		}
		else
		{
			// A tiled parking uses a single tile as its region; its world size is set further down
			// from the high width and height, without scaleCoef.
			parking = new TextureRegion(loader.getTexture(parkingTexturePath), 0, 0, 
					tile_width, tile_height);
		}
		
		/////////////////parking width for coordinate rasing/////////////////////
		parkingDef.parking_width_pixel = check_parking_width;
		parkingDef.parking_height_pixel = check_parking_height;
		
		if (tiled_parking)
		{
			parkingDef.parking_width = (float)check_parking_width/GameUtils.PIXELS_PER_METER;
			parkingDef.parking_height = (float)check_parking_height/GameUtils.PIXELS_PER_METER;
		}
		
		/*************************************************************************/
		//calculate parking sides position
		parkingDef.parking_top_pos = new Vector2(0, parkingDef.parking_height);
		parkingDef.parking_bottom_pos = new Vector2(0, 0);
		parkingDef.parking_left_pos = new Vector2(-parkingDef.parking_width/2, parkingDef.parking_height/2);
		parkingDef.parking_right_pos = new Vector2(parkingDef.parking_width/2, parkingDef.parking_height/2);
		/*************************************************************************/
		
		return false;
	}
	
	/************************************************************************************/
	/************************************************************************************/
	
	/* Parse parking marker.
	 * xmlRoot -- level description file root element
	 * */
	private boolean parseParkingMark(XmlReader.Element xmlRoot, GameLoader loader, int mapLevel)
	{
		//get all parking marks section
		Array<XmlReader.Element> xmlMarks = xmlRoot.getChildrenByName("mark");
		// At least one mark element is required; a level with no marks fails.
		if (xmlMarks.size == 0) return true;
		
		// marksDef is recreated on every call, while markFrames keeps any regions already fetched
		// from an earlier call.
		marksDef = new ArrayList<ParkingMarkDef>();

		for (int i = 0; i < xmlMarks.size; i++)
		{
			//get each mark section
			XmlReader.Element xmlMark = xmlMarks.get(i);
			
			/*************************************************************************/
			/*********************** mark texture description ************************/
			/*************************************************************************/
			String markTextureImage = xmlMark.get("markTextureImage", "");
			if (markTextureImage == "") return true;
			
			XmlReader.Element xmlPWidth = xmlMark.getChildByName("parkWidth");
			if (xmlPWidth == null) return true;		
			int job_parking_width = xmlPWidth.getInt("small", -1);
			int gpa_parking_width = xmlPWidth.getInt("normal", -1);
			int check_parking_width = xmlPWidth.getInt("high", -1);					
			if (job_parking_width == -1 || gpa_parking_width == -1 || check_parking_width == -1) return true;
			
			XmlReader.Element xmlPHeight = xmlMark.getChildByName("parkHeight");
			if (xmlPHeight == null) return true;
			int job_parking_height = xmlPHeight.getInt("small", -1);
			int gpa_parking_height = xmlPHeight.getInt("normal", -1);
			int check_parking_height = xmlPHeight.getInt("high", -1);				
			if (job_parking_height == -1 || gpa_parking_height == -1 || check_parking_height == -1) return true;
			
			// Map sizes and positions come in four variants named 100, 105, 115 and 125, one per
			// map scale level. All four must be present even though only one is chosen below, and
			// again only the high value of each size is kept.
			XmlReader.Element xmlMWidth100 = xmlMark.getChildByName("mapWidth100");
			if (xmlMWidth100 == null) return true;			
			int job_parking_map_width_100 = xmlMWidth100.getInt("small", -1);
			int gpa_parking_map_width_100 = xmlMWidth100.getInt("normal", -1);
			int check_parking_map_width_100 = xmlMWidth100.getInt("high", -1);					
			if (job_parking_map_width_100 == -1 || gpa_parking_map_width_100 == -1 || check_parking_map_width_100 == -1) return true;
			
			XmlReader.Element xmlMHeight100 = xmlMark.getChildByName("mapHeight100");
			if (xmlMHeight100 == null) return true;			
			int job_parking_map_height_100 = xmlMHeight100.getInt("small", -1);
			int gpa_parking_map_height_100 = xmlMHeight100.getInt("normal", -1);
			int check_parking_map_height_100 = xmlMHeight100.getInt("high", -1);				
			if (job_parking_map_height_100 == -1 || gpa_parking_map_height_100 == -1 || check_parking_map_height_100 == -1) return true;
			
			XmlReader.Element xmlMWidth105 = xmlMark.getChildByName("mapWidth105");
			if (xmlMWidth105 == null) return true;			
			int job_parking_map_width_105 = xmlMWidth105.getInt("small", -1);
			int gpa_parking_map_width_105 = xmlMWidth105.getInt("normal", -1);
			int check_parking_map_width_105 = xmlMWidth105.getInt("high", -1);				
			if (job_parking_map_width_105 == -1 || gpa_parking_map_width_105 == -1 || check_parking_map_width_105 == -1) return true;
			
			XmlReader.Element xmlMHeight105 = xmlMark.getChildByName("mapHeight105");
			if (xmlMHeight105 == null) return true;			
			int job_parking_map_height_105 = xmlMHeight105.getInt("small", -1);
			int gpa_parking_map_height_105 = xmlMHeight105.getInt("normal", -1);
			int check_parking_map_height_105 = xmlMHeight105.getInt("high", -1);				
			if (job_parking_map_height_105 == -1 || gpa_parking_map_height_105 == -1 || check_parking_map_height_105 == -1) return true;
			
			XmlReader.Element xmlMWidth115 = xmlMark.getChildByName("mapWidth115");
			if (xmlMWidth115 == null) return true;			
			int job_parking_map_width_115 = xmlMWidth115.getInt("small", -1);
			int gpa_parking_map_width_115 = xmlMWidth115.getInt("normal", -1);
			int check_parking_map_width_115 = xmlMWidth115.getInt("high", -1);					
			if (job_parking_map_width_115 == -1 || gpa_parking_map_width_115 == -1 || check_parking_map_width_115 == -1) return true;
			
			XmlReader.Element xmlMHeight115 = xmlMark.getChildByName("mapHeight115");
			if (xmlMHeight115 == null) return true;			
			int job_parking_map_height_115 = xmlMHeight115.getInt("small", -1);
			int gpa_parking_map_height_115 = xmlMHeight115.getInt("normal", -1);
			int check_parking_map_height_115 = xmlMHeight115.getInt("high", -1);				
			if (job_parking_map_height_115 == -1 || gpa_parking_map_height_115 == -1 || check_parking_map_height_115 == -1) return true;
			
			XmlReader.Element xmlMWidth125 = xmlMark.getChildByName("mapWidth125");
			if (xmlMWidth125 == null) return true;			
			int job_parking_map_width_125 = xmlMWidth125.getInt("small", -1);
			int gpa_parking_map_width_125 = xmlMWidth125.getInt("normal", -1);
			int check_parking_map_width_125 = xmlMWidth125.getInt("high", -1);					
			if (job_parking_map_width_125 == -1 || gpa_parking_map_width_125 == -1 || check_parking_map_width_125 == -1) return true;
			
			XmlReader.Element xmlMHeight125 = xmlMark.getChildByName("mapHeight125");
			if (xmlMHeight125 == null) return true;			
			int job_parking_map_height_125 = xmlMHeight125.getInt("small", -1);
			int gpa_parking_map_height_125 = xmlMHeight125.getInt("normal", -1);
			int check_parking_map_height_125 = xmlMHeight125.getInt("high", -1);				
			if (job_parking_map_height_125 == -1 || gpa_parking_map_height_125 == -1 || check_parking_map_height_125 == -1) return true;
			
			// markPosition and markCenterPosition are raster pixels on the parking texture; they
			// are scaled and then converted further down.
			XmlReader.Element xmlMarkPos = xmlMark.getChildByName("markPosition");
			if (xmlMarkPos == null) return true;			
			int markPositionX = xmlMarkPos.getInt("x", -1);
			int markPositionY = xmlMarkPos.getInt("y", -1);		
			if (markPositionX == -1 || markPositionY == -1) return true;
			
			XmlReader.Element xmlMarkCenterPos = xmlMark.getChildByName("markCenterPosition");
			if (xmlMarkCenterPos == null) return true;			
			int markCenterPositionX = xmlMarkCenterPos.getInt("x", -1);
			int markCenterPositionY = xmlMarkCenterPos.getInt("y", -1);	
			if (markCenterPositionX == -1 || markCenterPositionY == -1) return true;
			
			XmlReader.Element xmlMapPos100 = xmlMark.getChildByName("mapPosition100");
			if (xmlMapPos100 == null) return true;			
			int markMapPositionX100 = xmlMapPos100.getInt("x", -1);
			int markMapPositionY100 = xmlMapPos100.getInt("y", -1);		
			if (markMapPositionX100 == -1 || markMapPositionY100 == -1) return true;
			
			XmlReader.Element xmlMapPos105 = xmlMark.getChildByName("mapPosition105");
			if (xmlMapPos105 == null) return true;			
			int markMapPositionX105 = xmlMapPos105.getInt("x", -1);
			int markMapPositionY105 = xmlMapPos105.getInt("y", -1);		
			if (markMapPositionX105 == -1 || markMapPositionY105 == -1) return true;
			
			XmlReader.Element xmlMapPos115 = xmlMark.getChildByName("mapPosition115");
			if (xmlMapPos115 == null) return true;			
			int markMapPositionX115 = xmlMapPos115.getInt("x", -1);
			int markMapPositionY115 = xmlMapPos115.getInt("y", -1);		
			if (markMapPositionX115 == -1 || markMapPositionY115 == -1) return true;
			
			XmlReader.Element xmlMapPos125 = xmlMark.getChildByName("mapPosition125");
			if (xmlMapPos125 == null) return true;			
			int markMapPositionX125 = xmlMapPos125.getInt("x", -1);
			int markMapPositionY125 = xmlMapPos125.getInt("y", -1);		
			if (markMapPositionX125 == -1 || markMapPositionY125 == -1) return true;
			
			// The mark angle is required and stored as read, while water, cones, pool, boxes and
			// cars convert theirs with DEGTORAD.
			int markAngle = xmlMark.getInt("angle", -1);
			if (markAngle == -1) return true;	
			
			ParkingMarkDef markDef = new ParkingMarkDef();
			markDef.mark_tex = markTexturePath;
			markDef.mark_img = markTextureImage;
			// The mark atlas must be loaded; its regions are fetched once into markFrames and
			// reused for every later mark.
			if (loader.getTextureAtlas(markTexturePath) == null) return true;
			if (markFrames == null)
				markFrames = loader.getTextureAtlas(markTexturePath).getRegions();
			// The parking pixmap for this map level must already be loaded in the loader, or the
			// mark section fails.
			if (!loader.isPixmapLoaded(LevelControlsLoader.getParkingPixmapPath(mapLevel))) return true;				
			// Every mark takes its width and height from region 0 of the atlas, scaled like the
			// other texture sizes.
			markDef.mark_width = (markFrames.get(0).getRegionWidth() * scaleCoef)/GameUtils.PIXELS_PER_METER;
			markDef.mark_height = (markFrames.get(0).getRegionHeight() * scaleCoef)/GameUtils.PIXELS_PER_METER;
			markDef.park_width = check_parking_width;
			markDef.park_height = check_parking_height;
			
			// map sizes are taken from the "high" values for the current map level
			int mapWidth = (mapLevel < 0) ? check_parking_map_width_100 : ((mapLevel == 0) ? check_parking_map_width_105 : ((mapLevel == 1) ? check_parking_map_width_115 : check_parking_map_width_125));
			int mapHeight = (mapLevel < 0) ? check_parking_map_height_100 : ((mapLevel == 0) ? check_parking_map_height_105 : ((mapLevel == 1) ? check_parking_map_height_115 : check_parking_map_height_125));
			
			// Map sizes go straight from pixels to meters without scaleCoef, unlike mark_width and
			// mark_height above.
			markDef.mark_map_width = (float)mapWidth/GameUtils.PIXELS_PER_METER;
			markDef.mark_map_height = (float)mapHeight/GameUtils.PIXELS_PER_METER;
			
			//calculate mark position
			markDef.mark_pos = getWorldCoord(parkingDef, new Vector2(markPositionX * scaleCoef, markPositionY * scaleCoef), false);
			// Both mark positions are converted without the margin, whereas the objects parsed in
			// later sections pass true and get it.
			markDef.mark_center_pos = getWorldCoord(parkingDef, new Vector2(markCenterPositionX * scaleCoef, markCenterPositionY * scaleCoef), false);
			
			// The map level chooses the map position the same way it chose the size: any negative
			// value uses mapPosition100, 0 uses 105, 1 uses 115, and 2 or more uses 125. With
			// mapLevel 1 and mapPosition115 at (300, 450), the point (300 * scaleCoef, 450 *
			// scaleCoef) is converted.
			int mapPositionX = (mapLevel < 0) ? markMapPositionX100 : ((mapLevel == 0) ? markMapPositionX105 : ((mapLevel == 1) ? markMapPositionX115 : markMapPositionX125));
			int mapPositionY = (mapLevel < 0) ? markMapPositionY100 : ((mapLevel == 0) ? markMapPositionY105 : ((mapLevel == 1) ? markMapPositionY115 : markMapPositionY125));
			
			markDef.mark_map_pos = getWorldCoord(parkingDef, new Vector2(mapPositionX * scaleCoef, mapPositionY * scaleCoef), false);
			
			markDef.mark_angle = markAngle;
			
			// If a later mark fails, the method returns true with the earlier marks already in
			// marksDef.
			marksDef.add(markDef);
		}
		
		return false;
	}
	
	/************************************************************************************/
	/************************************************************************************/
	
	/* Parse garden description
	 * xmlRoot -- level description file root element
	 * */
	private boolean parseGarden(XmlReader.Element xmlRoot, GameLoader loader)
	{
		// get garden section
		XmlReader.Element xmlGarden = xmlRoot.getChildByName("garden");
		// The garden section is required; a level without one fails.
		if (xmlGarden == null) return true;
		
		/*************************************************************************/
		/*********************** garden texture description ***********************/
		/*************************************************************************/
		
		String fixturePath = xmlGarden.get("fixturePath", "");
		if (fixturePath == "") return true;
		
		String fixtureImage = xmlGarden.get("fixtureImage", "");
		if (fixtureImage == "") return true;
		
		// collide is optional. Only the value 0 turns collision off; a missing attribute or any
		// other value leaves GardenDef's own default.
		int collide = xmlGarden.getInt("collide", -1);

		/*************************************************************************/
		/**************************create garden texture*************************/
		/*************************************************************************/
		
		// creating garden texture 
		gardenName = "gardenEdge";
		gardenDef = new GardenDef();
		gardenDef.garden_fix = fixturePath;
		gardenDef.garden_fix_img = fixtureImage;
		// The garden covers the whole parking and sits at its bottom-left corner, (-w/2, 0), so it
		// depends on parseParking having set parkingDef.
		gardenDef.garden_width = parkingDef.parking_width;
		gardenDef.garden_height = parkingDef.parking_height;
		
		/*************************************************************************/
		//calculate garden texture position
		gardenDef.garden_pos = new Vector2(-parkingDef.parking_width/2, 0.0f);
		/*************************************************************************/
		
		if (collide == 0) gardenDef.shouldCollide = false;
		
		return false;
	}
	
	/************************************************************************************/
	/************************************************************************************/
	
	/* Parse water texture description
	 * xmlRoot -- level description file root element
	 * */
	private boolean parseWater(XmlReader.Element xmlRoot, GameLoader loader)
	{
		// get water img section
		XmlReader.Element xmlWater = xmlRoot.getChildByName("water");
		// Water is optional: a missing section counts as success, but once it is present its
		// position, angle and textures are all required.
		if (xmlWater == null) return false;
		
		/*************************************************************************/
		/*********************** water texture description ***********************/
		/*************************************************************************/
		
		XmlReader.Element xmlWaterPosition = xmlWater.getChildByName("position");
		if (xmlWaterPosition == null) return true;
		int positionX = xmlWaterPosition.getInt("x", -1);
		int positionY = xmlWaterPosition.getInt("y", -1);
		if (positionX == -1 || positionY == -1) return true;
		// The angle is in degrees here and converted to radians when stored.
		int angle = xmlWater.getInt("angle", -1);
		if (angle == -1) return true;

		/*************************************************************************/
		/**************************create water texture*************************/
		/*************************************************************************/
		
		if (waterTexturePath == null || waterTexturePath.size() <= 0) return true;
		
		// creating water texture 
		waterName = "waterEdge";
		waterFrames = new Array<TextureRegion>();
		//water frames parameters for each texture
		int w_width = 300;
		int w_height = 512;
		int y_num = 2;
		int x_num = 3;
		
		for (int k = 0; k < waterTexturePath.size(); k++) {
			// Every listed texture must be loaded; a missing one fails the section with the frames
			// of earlier textures already in waterFrames.
			if (loader.getTexture(waterTexturePath.get(k)) == null) return true;
			
			// Offsets restart at 0 for each texture; within it the x offset runs 0, 300, 600 and
			// resets to 0 as the y offset steps from 0 to 512.
			int x_offset = 0;
			int y_offset = 0;
		
			for(int y = 0; y < y_num; y++)
			{
				for(int x = 0; x < x_num; x++)
				{
					waterFrames.add(new TextureRegion(loader.getTexture(waterTexturePath.get(k)), 
							x_offset, y_offset, w_width, w_height));

					x_offset += w_width;
				}

				x_offset = 0;
				y_offset += w_height;
			}			
		}

		waterDef = new WaterDef();
		// The water's world size comes from frame 0: a 300 x 512 frame gives 300 * scaleCoef /
		// PIXELS_PER_METER meters by 512 * scaleCoef / PIXELS_PER_METER meters.
		waterDef.water_width = (waterFrames.get(0).getRegionWidth() * scaleCoef)/GameUtils.PIXELS_PER_METER;
		waterDef.water_height = (waterFrames.get(0).getRegionHeight() * scaleCoef)/GameUtils.PIXELS_PER_METER;
		//calculate water position
		waterDef.water_pos = getWorldCoord(parkingDef, new Vector2(positionX * scaleCoef, positionY * scaleCoef), true);
		waterDef.water_angle = angle * GameUtils.DEGTORAD;
		/*************************************************************************/
		
		return false;
	}
	
	/************************************************************************************/
	/************************************************************************************/
	
	/* Parse hatches texture and position description
	 * xmlRoot -- level description file root element
	 * */
	private boolean parseHatches(XmlReader.Element xmlRoot, GameLoader loader)
	{
		// get all hatches sections
		Array<XmlReader.Element> xmlHatches = xmlRoot.getChildrenByName("hatch");
		// Hatches are optional; with none, hatchName and hatchesDef stay null.
		if (xmlHatches.size == 0) return false;
		
		hatchName = "hatch";
		hatchesDef = new ArrayList<HatchDef>();
		
		for (int i = 0; i < xmlHatches.size; i++)
		{
			//get each hatch
			XmlReader.Element xmlHatch = xmlHatches.get(i);
			
			/*************************************************************************/
			/*********************** hatch texture description ***********************/
			/*************************************************************************/
			
			String fixturePath = xmlHatch.get("fixturePath", "");
			if (fixturePath == "") return true;
			
			String fixtureImage = xmlHatch.get("fixtureImage", "");
			if (fixtureImage == "") return true;
			
			String textureImage = xmlHatch.get("textureImage", "");
			if (textureImage == "") return true;
			
			XmlReader.Element xmlHatchPos = xmlHatch.getChildByName("position");
			if (xmlHatchPos == null) return true;
			int positionX = xmlHatchPos.getInt("x", -1);
			int positionY = xmlHatchPos.getInt("y", -1);
			if (positionX == -1 || positionY == -1) return true;

			/*************************************************************************/
			/**************************create hatch texture*************************/
			/*************************************************************************/
			
			// creating hatch texture 
			HatchDef hatchDef = new HatchDef(); 
			hatchDef.hatch_fix = fixturePath;
			hatchDef.hatch_fix_img = fixtureImage;
			
			hatchDef.hatch_tex = hatchTexturePath;
			hatchDef.hatch_img = textureImage;
			if (loader.getTextureAtlas(hatchTexturePath) == null) return true;
			// Only the first hatch looks up the region. Every hatch then takes width and height
			// from that region's original size, which is its size before atlas packing trimmed any
			// whitespace.
			if (hatchTexture == null)
				hatchTexture = loader.getTextureAtlas(hatchTexturePath).findRegion(hatchDef.hatch_img);	
			hatchDef.hatch_width = (hatchTexture.originalWidth * scaleCoef)/GameUtils.PIXELS_PER_METER;
			hatchDef.hatch_height = (hatchTexture.originalHeight * scaleCoef)/GameUtils.PIXELS_PER_METER;
			
			//calculate hatch position
			hatchDef.hatch_pos = getWorldCoord(parkingDef, new Vector2(positionX * scaleCoef, positionY * scaleCoef), true);

			hatchesDef.add(hatchDef);
			/*************************************************************************/
		}
		
		return false;
	}
	
	/************************************************************************************/
	/************************************************************************************/
	
	/* Parse cones texture and position description
	 * xmlRoot -- level description file root element
	 * */
	private boolean parseCones(XmlReader.Element xmlRoot, GameLoader loader)
	{
		// get all cones sections
		Array<XmlReader.Element> xmlCones = xmlRoot.getChildrenByName("cone");
		// Cones are optional; with none, coneName and conesDef stay null.
		if (xmlCones.size == 0) return false;
		
		coneName = "cone";
		conesDef = new ArrayList<ConeDef>();
		
		for (int i = 0; i < xmlCones.size; i++)
		{
			//get each cone
			XmlReader.Element xmlCone = xmlCones.get(i);
			
			/*************************************************************************/
			/*********************** cone texture description ************************/
			/*************************************************************************/
			
			String fixturePath = xmlCone.get("fixturePath", "");
			if (fixturePath == "") return true;
			
			String fixtureImage = xmlCone.get("fixtureImage", "");
			if (fixtureImage == "") return true;
			
			String textureImage = xmlCone.get("textureImage", "");
			if (textureImage == "") return true;
			
			String textureShadowImage = xmlCone.get("textureShadowImage", "");
			if (textureShadowImage == "") return true;
			
			XmlReader.Element xmlConePos = xmlCone.getChildByName("position");
			if (xmlConePos == null) return true;
			int positionX = xmlConePos.getInt("x", -1);
			int positionY = xmlConePos.getInt("y", -1);
			if (positionX == -1 || positionY == -1) return true;
			
			int angle = xmlCone.getInt("angle", -1);
			if (angle == -1) return true;

			/*************************************************************************/
			/**************************create cone texture****************************/
			/*************************************************************************/
			
			// creating cone texture 
			ConeDef coneDef = new ConeDef(); 
			coneDef.cone_fix = fixturePath;
			coneDef.cone_fix_img = fixtureImage;
			
			coneDef.cone_tex = coneTexturePath;
			coneDef.cone_img = textureImage;
			coneDef.cone_shadow_img = textureShadowImage;
			if (loader.getTextureAtlas(coneTexturePath) == null) return true;
			// Cone and cone shadow regions are fetched once, from the first cone's image names,
			// and shared by every cone.
			if (coneTexture == null)
				coneTexture = loader.getTextureAtlas(coneTexturePath).findRegion(coneDef.cone_img);
			if (coneShadowTexture == null)
				coneShadowTexture = loader.getTextureAtlas(coneTexturePath).findRegion(coneDef.cone_shadow_img);
			
			coneDef.cone_width = (coneTexture.originalWidth * scaleCoef)/GameUtils.PIXELS_PER_METER;
			coneDef.cone_height = (coneTexture.originalHeight * scaleCoef)/GameUtils.PIXELS_PER_METER;
			
			coneDef.cone_shadow_width = (coneShadowTexture.originalWidth * scaleCoef)/GameUtils.PIXELS_PER_METER;
			coneDef.cone_shadow_height = (coneShadowTexture.originalHeight * scaleCoef)/GameUtils.PIXELS_PER_METER;
			
			//calculate cone position and angle
			coneDef.cone_pos = getWorldCoord(parkingDef, new Vector2(positionX * scaleCoef, positionY * scaleCoef), true);
			// The angle is read in degrees and stored in radians through DEGTORAD.
			coneDef.cone_angle = angle * GameUtils.DEGTORAD;
			
			/*************************************************************************/
			conesDef.add(coneDef);
		}
		
		return false;
	}
	
	/************************************************************************************/
	/************************************************************************************/
	
	/* Parse trees texture and position description
	 * xmlRoot -- level description file root element
	 * */
	private boolean parseTrees(XmlReader.Element xmlRoot, GameLoader loader)
	{
		// get tree img array section
		Array<XmlReader.Element> xmlTrees = xmlRoot.getChildrenByName("tree");
		// Trees are optional; with none, treesDef and treesTexture stay null.
		if (xmlTrees.size == 0) return false;
		
		treesDef = new ArrayList<TreeDef>();
		treesTexture = new ArrayList<TextureAtlas.AtlasRegion>();

		for (int i = 0; i < xmlTrees.size; i++)
		{
			//get each tree texture description
			XmlReader.Element xmlTree = xmlTrees.get(i);
			
			/*************************************************************************/
			/*********************** tree texture description ***********************/
			/*************************************************************************/
			String texturePath = xmlTree.get("texturePath", "");
			if (texturePath == "") return true;
			
			String textureImage = xmlTree.get("textureImage", "");
			if (textureImage == "") return true;

			XmlReader.Element xmlTreePos = xmlTree.getChildByName("position");
			if (xmlTreePos == null) return true;			
			int positionX = xmlTreePos.getInt("x", -1);
			int positionY = xmlTreePos.getInt("y", -1);		
			if (positionX == -1 || positionY == -1) return true;

			/*************************************************************************/
			/**************************create tree struct*****************************/
			/*************************************************************************/

			TreeDef treeDef = new TreeDef();
			treeDef.tree_tex = texturePath;
			treeDef.tree_img = textureImage;
			// The tree's atlas must be one of treesTexturePath, so trees may draw from several
			// atlases, but only from listed ones.
			if (!treesTexturePath.contains(texturePath)) return true;
			if (loader.getTextureAtlas(texturePath) == null) return true;
			treesTexture.add(loader.getTextureAtlas(texturePath).findRegion(treeDef.tree_img));
			// Index i matches the region just added, because every pass that reaches this point
			// has appended exactly one region.
			treeDef.tree_width = (treesTexture.get(i).originalWidth * scaleCoef)/GameUtils.PIXELS_PER_METER;
			treeDef.tree_height = (treesTexture.get(i).originalHeight * scaleCoef)/GameUtils.PIXELS_PER_METER;

			//calculate tree position
			treeDef.tree_pos = getWorldCoord(parkingDef, new Vector2(positionX * scaleCoef, positionY * scaleCoef), true);

			treesDef.add(treeDef);
			/*************************************************************************/
		}
		
		return false;
	}

	/************************************************************************************/
	/************************************************************************************/

	/* Parse lanterns texture and position description
	 * xmlRoot -- level description file root element
	 * */
	private boolean parseLanterns(XmlReader.Element xmlRoot, GameLoader loader)
	{
		// get lantern img array section
		Array<XmlReader.Element> xmlLanterns = xmlRoot.getChildrenByName("lantern");
		// Lanterns are optional; with none, lanternsDef and lanternsTexture stay null.
		if (xmlLanterns.size == 0) return false;
		
		lanternsDef = new ArrayList<LanternDef>();
		lanternsTexture = new ArrayList<TextureAtlas.AtlasRegion>();

		for (int i = 0; i < xmlLanterns.size; i++)
		{
			//get each lantern texture description
			XmlReader.Element xmlLantern = xmlLanterns.get(i);
			
			/*************************************************************************/
			/*********************** lantern texture description ***********************/
			/*************************************************************************/

			String textureImage = xmlLantern.get("textureImage", "");
			if (textureImage == "") return true;

			XmlReader.Element xmlLanternPos = xmlLantern.getChildByName("position");
			if (xmlLanternPos == null) return true;			
			int positionX = xmlLanternPos.getInt("x", -1);
			int positionY = xmlLanternPos.getInt("y", -1);		
			if (positionX == -1 || positionY == -1) return true;

			/*************************************************************************/
			/**************************create lantern struct*****************************/
			/*************************************************************************/

			LanternDef lanternDef = new LanternDef();
			// All lanterns use the one lanternTexturePath atlas, but unlike hatches and cones each
			// looks up its own region by image name.
			lanternDef.lantern_tex = lanternTexturePath;
			lanternDef.lantern_img = textureImage;
			if (loader.getTextureAtlas(lanternTexturePath) == null) return true;
			lanternsTexture.add(loader.getTextureAtlas(lanternTexturePath).findRegion(lanternDef.lantern_img));
			lanternDef.lantern_width = (lanternsTexture.get(i).originalWidth * scaleCoef)/GameUtils.PIXELS_PER_METER;
			lanternDef.lantern_height = (lanternsTexture.get(i).originalHeight * scaleCoef)/GameUtils.PIXELS_PER_METER;

			//calculate lantern position
			lanternDef.lantern_pos = getWorldCoord(parkingDef, new Vector2(positionX * scaleCoef, positionY * scaleCoef), true);

			lanternsDef.add(lanternDef);
			/*************************************************************************/
		}

		return false;
	}
	
	/************************************************************************************/
	/************************************************************************************/

	/* Parse buildings texture and descriptions
	 * xmlRoot -- level description file root element
	 * */
	private boolean parseBuildings(XmlReader.Element xmlRoot, GameLoader loader)
	{
		// get buildings sections
		Array<XmlReader.Element> xmlBuildings = xmlRoot.getChildrenByName("building");
		// Buildings are optional; with none, buildingName and the building lists stay null.
		if (xmlBuildings.size == 0) return false;
		
		buildingName = "building";
		buildingsDef = new ArrayList<BuildingDef>();
		buildingsTexture = new ArrayList<TextureAtlas.AtlasRegion>();
		
		for (int i = 0; i < xmlBuildings.size; i++)
		{
			//get each building
			XmlReader.Element xmlBuilding = xmlBuildings.get(i);
			
			/*************************************************************************/
			/*********************** building texture description ********************/
			/*************************************************************************/
			
			String fixturePath = xmlBuilding.get("fixturePath", "");
			if (fixturePath == "") return true;
			
			String fixtureImage = xmlBuilding.get("fixtureImage", "");
			if (fixtureImage == "") return true;
			
			String texturePath = xmlBuilding.get("texturePath", "");
			if (texturePath == "") return true;
			
			String textureImage = xmlBuilding.get("textureImage", "");
			if (textureImage == "") return true;
			
			// A non-numeric align value throws NumberFormatException, which is not a SerializationException
			// and is not caught by parseLevel.
			int align = Integer.parseInt(xmlBuilding.get("align", "-1"));
			// align is required. The value 1 pins the building to the parking's bottom-left
			// corner; any other value places it by its position.
			if (align == -1) return true;
			
			// position is required even for align 1, where it is read and then ignored.
			XmlReader.Element xmlBuildingPos = xmlBuilding.getChildByName("position");
			if (xmlBuildingPos == null) return true;
			int positionX = xmlBuildingPos.getInt("x", -1);
			int positionY = xmlBuildingPos.getInt("y", -1);
			if (positionX == -1 || positionY == -1) return true;
			
			/*************************************************************************/
			/**************************create building texture*************************/
			/*************************************************************************/
			
			// creating building texture 
			BuildingDef buildingDef = new BuildingDef(); 
			buildingDef.building_fix = fixturePath;
			buildingDef.building_fix_img = fixtureImage;
			
			buildingDef.building_tex = texturePath;
			buildingDef.building_img = textureImage;
			// The building atlas must be listed in buildingsTexturePath and loaded before its
			// region can be added.
			if (!buildingsTexturePath.contains(texturePath)) return true;
			if (loader.getTextureAtlas(texturePath) == null) return true;
			buildingsTexture.add(loader.getTextureAtlas(texturePath).findRegion(buildingDef.building_img));
			
			buildingDef.building_width = (buildingsTexture.get(i).originalWidth * scaleCoef)/GameUtils.PIXELS_PER_METER;
			buildingDef.building_height = (buildingsTexture.get(i).originalHeight * scaleCoef)/GameUtils.PIXELS_PER_METER;
			
			/*************************************************************************/
			//calculate building position
			/*************************************************************************/
			
			if (align == 1)
				buildingDef.building_pos = new Vector2(-parkingDef.parking_width/2, 0.0f);
			else buildingDef.building_pos = getWorldCoord(parkingDef, new Vector2(positionX * scaleCoef, positionY * scaleCoef), true);
			
			buildingsDef.add(buildingDef);
			/*************************************************************************/
		}

		return false;
	}

	/************************************************************************************/
	/************************************************************************************/
	
	/* Parse pool texture and position description
	 * xmlRoot -- level description file root element
	 * */
	private boolean parsePool(XmlReader.Element xmlRoot, GameLoader loader)
	{
		// get pool section
		XmlReader.Element xmlPool = xmlRoot.getChildByName("pool");
		// The pool is optional; a missing section counts as success, but once present all of its
		// parts are required.
		if (xmlPool == null) return false;
			
		/*************************************************************************/
		/*********************** pool texture description ************************/
		/*************************************************************************/
		
		String textureImage = xmlPool.get("textureImage", "");
		if (textureImage == "") return true;
		
		String textureBorderImage = xmlPool.get("textureBorderImage", "");
		if (textureBorderImage == "") return true;
		
		XmlReader.Element xmlPoolPos = xmlPool.getChildByName("position");
		if (xmlPoolPos == null) return true;
		int positionX = xmlPoolPos.getInt("x", -1);
		int positionY = xmlPoolPos.getInt("y", -1);
		if (positionX == -1 || positionY == -1) return true;
		
		XmlReader.Element xmlPoolBorderPos = xmlPool.getChildByName("borderPosition");
		if (xmlPoolBorderPos == null) return true;
		int borderPositionX = xmlPoolBorderPos.getInt("x", -1);
		int borderPositionY = xmlPoolBorderPos.getInt("y", -1);
		if (borderPositionX == -1 || borderPositionY == -1) return true;
		
		int angle = xmlPool.getInt("angle", -1);
		if (angle == -1) return true;

		/*************************************************************************/
		/**************************create pool struct*****************************/
		/*************************************************************************/

		poolName = "poolEdge";
		poolDef = new PoolDef();
		poolDef.pool_tex = poolTexturePath;
		poolDef.pool_img = textureImage;
		if (loader.getTextureAtlas(poolTexturePath) == null) return true;
		// The whole pool atlas becomes the frame list, while poolTextureBorderPath may name a
		// different atlas for the single border region.
		poolFrames = loader.getTextureAtlas(poolTexturePath).getRegions();
		
		poolDef.pool_border_tex = poolTextureBorderPath;
		poolDef.pool_border_img = textureBorderImage;
		if (loader.getTextureAtlas(poolTextureBorderPath) == null) return true;
		poolBorderTexture = loader.getTextureAtlas(poolTextureBorderPath).findRegion(poolDef.pool_border_img);
		
		// Pool size comes from frame 0's original size; the border gets its own size from its own
		// region, and both positions are converted with the margin.
		poolDef.pool_width = (poolFrames.get(0).originalWidth * scaleCoef)/GameUtils.PIXELS_PER_METER;
		poolDef.pool_height = (poolFrames.get(0).originalHeight * scaleCoef)/GameUtils.PIXELS_PER_METER;
		
		poolDef.pool_border_width = (poolBorderTexture.originalWidth * scaleCoef)/GameUtils.PIXELS_PER_METER;
		poolDef.pool_border_height = (poolBorderTexture.originalHeight * scaleCoef)/GameUtils.PIXELS_PER_METER;

		//calculate pool position
		poolDef.pool_pos = getWorldCoord(parkingDef, new Vector2(positionX * scaleCoef, positionY * scaleCoef), true);
		
		//calculate pool border position
		poolDef.pool_border_pos = getWorldCoord(parkingDef, new Vector2(borderPositionX * scaleCoef, borderPositionY * scaleCoef), true);
		
		poolDef.pool_angle = angle * GameUtils.DEGTORAD;
		/*************************************************************************/
		
		return false;
	}
	
	/************************************************************************************/
	/************************************************************************************/
	
	/* Parse garages texture and position description
	 * xmlRoot -- level description file root element
	 * */
	private boolean parseGarages(XmlReader.Element xmlRoot, GameLoader loader)
	{
		// get garages applique section
		Array<XmlReader.Element> xmlGarages = xmlRoot.getChildrenByName("garage");
		// Garages are optional; with none, garageName and the garage lists stay null.
		if (xmlGarages.size == 0) return false;
		
		garageName = "garage";
		garagesRegion = new ArrayList<TextureRegion>();
		garagesDef = new ArrayList<GarageDef>();
		
		for (int i = 0; i < xmlGarages.size; i++)
		{
			XmlReader.Element xmlGarage = xmlGarages.get(i);
			
			/*************************************************************************/
			/*********************** garage texture description **********************/
			/*************************************************************************/
			
			String fixturePath = xmlGarage.get("fixturePath", "");
			if (fixturePath == "") return true;
			
			String fixtureImage = xmlGarage.get("fixtureImage", "");
			if (fixtureImage == "") return true;
			
			String texturePath = xmlGarage.get("texturePath", "");
			if (texturePath == "") return true;
			
			// The start and size attributes are pixels in a plain texture, not an atlas, and all
			// four are required.
			int startX = xmlGarage.getInt("textureStartX", -1);
			int startY = xmlGarage.getInt("textureStartY", -1);
			if (startX == -1 || startY == -1) return true;
			
			int regionWidth = xmlGarage.getInt("textureRegionWidth", -1);
			int regionHeight = xmlGarage.getInt("textureRegionHeight", -1);
			if (regionWidth == -1 || regionHeight == -1) return true;
			
			XmlReader.Element xmlGaragePosition = xmlGarage.getChildByName("position");
			if (xmlGaragePosition == null) return true;
			int positionX = xmlGaragePosition.getInt("x", -1);
			int positionY = xmlGaragePosition.getInt("y", -1);		
			if (positionX == -1 || positionY == -1) return true;
			
			XmlReader.Element xmlGarageCenterPosition = xmlGarage.getChildByName("centerPosition");
			if (xmlGarageCenterPosition == null) return true;
			int centerPositionX = xmlGarageCenterPosition.getInt("x", -1);
			int centerPositionY = xmlGarageCenterPosition.getInt("y", -1);		
			if (centerPositionX == -1 || centerPositionY == -1) return true;
			
			// angle and radius are floats, and -1.0 marks a missing value, so neither can be given
			// as exactly -1.
			float angle = xmlGarage.getFloat("angle", -1.0f);
			if (angle == -1.0f) return true;
			
			float radius = xmlGarage.getFloat("radius", -1.0f);
			if (radius == -1.0f) return true;
			
			String openMode = xmlGarage.get("mode", "");
			if (openMode == "") return true;
			
			/*************************************************************************/
			/**************************create applique struct*********************************/
			/*************************************************************************/

			GarageDef garageDef = new GarageDef();
			garageDef.garage_fix = fixturePath;
			garageDef.garage_fix_img = fixtureImage;
			garageDef.garage_tex = texturePath;
			// The texture must appear in garagesTexturePath and be loaded before the region is
			// cut.
			if (!garagesTexturePath.contains(texturePath)) return true;
			if (loader.getTexture(texturePath) == null) return true;
			// For startX 0, startY 256 and a 128 x 64 region, the garage region covers x 0 to 127
			// and y 256 to 319 of that texture.
			garagesRegion.add(new TextureRegion(loader.getTexture(texturePath), startX, startY, regionWidth, regionHeight));

			// Index i matches the region just added, since each pass reaching this point appends
			// exactly one.
			garageDef.garage_width = (garagesRegion.get(i).getRegionWidth() * scaleCoef)/GameUtils.PIXELS_PER_METER;
			garageDef.garage_height = (garagesRegion.get(i).getRegionHeight() * scaleCoef)/GameUtils.PIXELS_PER_METER;
			
			/*************************************************************************/
			//calculate applique position
			garageDef.garage_pos = getWorldCoord(parkingDef, new Vector2(positionX * scaleCoef, positionY * scaleCoef), true);
			
			//calculate applique center position
			garageDef.garage_center_pos = getWorldCoord(parkingDef, new Vector2(centerPositionX * scaleCoef, centerPositionY * scaleCoef), true);
			
			// Angle and radius are stored as read, with no radian conversion and no scaling.
			garageDef.garage_angle = angle;
			garageDef.garage_radius = radius;
			// A garage starts closed and can open only when mode is exactly opened; any other
			// non-empty mode leaves it closed.
			garageDef.garage_mode = GameUtils.garageMode.GARAGE_CLOSED;
			if (openMode.equals("opened")) garageDef.garage_mode = GameUtils.garageMode.GARAGE_CAN_OPEN;
			/*************************************************************************/

			garagesDef.add(garageDef);
		}
		
		return false;
	}
	
	/************************************************************************************/
	/************************************************************************************/
	
	/* Parse barriers texture and position description
	 * xmlRoot -- level description file root element
	 * */
	private boolean parseBarriers(XmlReader.Element xmlRoot, GameLoader loader)
	{
		// get barriers section
		Array<XmlReader.Element> xmlBarriers = xmlRoot.getChildrenByName("barrier");
		// Barriers are optional; with none, barrierName and barriersDef stay null.
		if (xmlBarriers.size == 0) return false;

		barrierName = "barrier";
		barriersDef = new ArrayList<BarrierDef>();

		for (int i = 0; i < xmlBarriers.size; i++)
		{
			XmlReader.Element xmlBarrier = xmlBarriers.get(i);	

			/*************************************************************************/
			/*********************** barrier texture description *********************/
			/*************************************************************************/

			String fixturePath = xmlBarrier.get("fixturePath", "");
			if (fixturePath == "") return true;

			String fixtureImage = xmlBarrier.get("fixtureImage", "");
			if (fixtureImage == "") return true;

			String textureImage = xmlBarrier.get("textureImage", "");
			if (textureImage == "") return true;

			String textureShadowImage = xmlBarrier.get("textureShadowImage", "");
			if (textureShadowImage == "") return true;

			XmlReader.Element xmlBarrierPosition = xmlBarrier.getChildByName("position");
			if (xmlBarrierPosition == null) return true;
			int positionX = xmlBarrierPosition.getInt("x", -1);
			int positionY = xmlBarrierPosition.getInt("y", -1);
			if (positionX == -1 || positionY == -1) return true;

			// The offset and shadow points are raster pixels like position and are converted the
			// same way, with the margin.
			XmlReader.Element xmlBarrierOffsetPosition = xmlBarrier.getChildByName("offsetPosition");
			if (xmlBarrierOffsetPosition == null) return true;
			int offsetPositionX = xmlBarrierOffsetPosition.getInt("x", -1);
			int offsetPositionY = xmlBarrierOffsetPosition.getInt("y", -1);
			if (offsetPositionX == -1 || offsetPositionY == -1) return true;

			XmlReader.Element xmlBarrierShadowPosition = xmlBarrier.getChildByName("shadowPosition");
			if (xmlBarrierShadowPosition == null) return true;
			int shadowPositionX = xmlBarrierShadowPosition.getInt("x", -1);
			int shadowPositionY = xmlBarrierShadowPosition.getInt("y", -1);
			if (shadowPositionX == -1 || shadowPositionY == -1) return true;

			int angle = xmlBarrier.getInt("angle", -1);
			if (angle == -1) return true;

			String kind = xmlBarrier.get("kind", "");
			if (kind == "") return true;

			String openMode = xmlBarrier.get("mode", "");
			if (openMode == "") return true;

			/*************************************************************************/
			/**************************create barrier struct*********************************/

			BarrierDef barrierDef = new BarrierDef();
			barrierDef.barrier_fix = fixturePath;
			barrierDef.barrier_fix_img = fixtureImage;

			barrierDef.barrier_tex = barrierTexturePath;
			barrierDef.barrier_img = textureImage;

			barrierDef.barrier_shadow_img = textureShadowImage;
			
			if (loader.getTextureAtlas(barrierTexturePath) == null) return true;
			// Barrier and shadow regions come from the first barrier and are shared; every
			// barrier's sizes are taken from them.
			if (barrierTexture == null)
				barrierTexture = loader.getTextureAtlas(barrierTexturePath).findRegion(barrierDef.barrier_img);
			if (barrierShadowTexture == null)
				barrierShadowTexture = loader.getTextureAtlas(barrierTexturePath).findRegion(barrierDef.barrier_shadow_img);

			barrierDef.barrier_width = (barrierTexture.originalWidth * scaleCoef)/GameUtils.PIXELS_PER_METER;
			barrierDef.barrier_height = (barrierTexture.originalHeight * scaleCoef)/GameUtils.PIXELS_PER_METER;

			barrierDef.barrier_shadow_width = (barrierShadowTexture.originalWidth * scaleCoef)/GameUtils.PIXELS_PER_METER;
			barrierDef.barrier_shadow_height = (barrierShadowTexture.originalHeight * scaleCoef)/GameUtils.PIXELS_PER_METER;

			/*************************************************************************/
			//calculate barrier position
			barrierDef.barrier_pos = getWorldCoord(parkingDef, new Vector2(positionX * scaleCoef, positionY * scaleCoef), true);

			//calculate barrier offset position (from center of rotation)
			barrierDef.barrier_offset_pos = getWorldCoord(parkingDef, new Vector2(offsetPositionX * scaleCoef, offsetPositionY * scaleCoef), true);

			//calculate barrier shadow position
			barrierDef.barrier_shadow_pos = getWorldCoord(parkingDef, new Vector2(shadowPositionX * scaleCoef, shadowPositionY * scaleCoef), true);

			// The barrier angle is stored as read, not converted to radians.
			barrierDef.barrier_angle = angle;

			// kind is matched against left_side, right_side and up_side; any other value leaves
			// barrier_kind as BarrierDef sets it, and the barrier is still added.
			if (kind.equals("left_side")) barrierDef.barrier_kind = GameUtils.barrierKind.BARRIER_LEFT_SIDE;
			if (kind.equals("right_side")) barrierDef.barrier_kind = GameUtils.barrierKind.BARRIER_RIGHT_SIDE;
			if (kind.equals("up_side")) barrierDef.barrier_kind = GameUtils.barrierKind.BARRIER_UP_SIDE;

			// Like garages, a barrier is closed unless mode is exactly opened.
			barrierDef.barrier_mode = GameUtils.barrierMode.BARRIER_CLOSED;
			if (openMode.equals("opened")) barrierDef.barrier_mode = GameUtils.barrierMode.BARRIER_CAN_OPEN;
			/*************************************************************************/

			barriersDef.add(barrierDef);
		}

		return false;
	}

	/************************************************************************************/
	/************************************************************************************/
	
	/* Parses player car and description
	 * xmlRoot -- level description file root element
	 * */
	private boolean parsePlayerCar(XmlReader.Element xmlRoot, GameLoader loader)
	{
		XmlReader.Element xmlPlayerCar = xmlRoot.getChildByName("playerCar");
		// The playerCar section is required; without it the car lists are never created.
		if (xmlPlayerCar == null) return true;

		String carFilePath;
        // A car selected outside the level file takes precedence; the level's own filePath is
        // read, and then required, only when no selection was passed. The car image follows the
        // same rule below.
        if (selectedPlayerCarFilePath != null && selectedPlayerCarFilePath.length() > 0)
        {
            carFilePath = selectedPlayerCarFilePath;
        }
        else
        {
            carFilePath = xmlPlayerCar.get("filePath", "");
            if (carFilePath == "") return true;
        }

        String playerCarImage;
        if (selectedPlayerCarImage != null && selectedPlayerCarImage.length() > 0)
        {
            playerCarImage = selectedPlayerCarImage;
        }
        else
        {
            playerCarImage = xmlPlayerCar.get("carImage", "");
            if (playerCarImage == "") return true;
        }

		XmlReader.Element xmlCarPos = xmlPlayerCar.getChildByName("position");
		if (xmlCarPos == null) return true;			
		int positionX = xmlCarPos.getInt("x", -1);
		int positionY = xmlCarPos.getInt("y", -1);		
		if (positionX == -1 || positionY == -1) return true;

		int angle = xmlPlayerCar.getInt("angle", -1);
		if (angle == -1) return true;
		
		// isLoader is optional, and only the value 1 has an effect.
		int is_loader = xmlPlayerCar.getInt("isLoader", -1);
		if (is_loader == 1) isLoaderCar = true;
		
		// Object names for every car kind are assigned here, once the player car's attributes have
		// passed their checks.
		carName = "parkedCar";
		playerCarName = "playerCar";
		movingCarName = "movingCar";
		tramName = "tram";
		cameraCarName = "cameraCar";
		parkedPoliceCarName = "parkedPoliceCar";
		movingPoliceCarName = "movingPoliceCar";
		
		// The car lists are created here and not in parseParkedCars, which only appends, so this
		// parser must run first; a second parseLevel call starts them empty again.
		carsDef = new ArrayList<CarDef>();
		carsTexture = new ArrayList<TextureAtlas.AtlasRegion>();
		carsShadowTexture = new ArrayList<TextureAtlas.AtlasRegion>();
		
		// hasWheels is true only for the player car, which becomes carsDef entry 0 and keeps its
		// damping values unchanged.
		return parseCar(carFilePath, playerCarImage, positionX, positionY, angle, true, loader);		
	}
	
	/************************************************************************************/
	/************************************************************************************/
	
	/* Parses parked cars and descriptions
	 * xmlRoot -- level description file root element 
	 * */
	private boolean parseParkedCars(XmlReader.Element xmlRoot, GameLoader loader)
	{
		Array<XmlReader.Element> xmlCars = xmlRoot.getChildrenByName("car");
		// Parked cars are optional; with none, carsDef holds only the player car.
		if (xmlCars.size == 0) return false;

		for (int i = 0; i < xmlCars.size; i++)
		{
			XmlReader.Element xmlCar = xmlCars.get(i);
			
			String carFilePath = xmlCar.get("filePath", "");
			if (carFilePath == "") return true;
			
			String carImage = xmlCar.get("carImage", "");
			if (carImage == "") return true;

			XmlReader.Element xmlCarPos = xmlCar.getChildByName("position");
			if (xmlCarPos == null) return true;			
			int positionX = xmlCarPos.getInt("x", -1);
			int positionY = xmlCarPos.getInt("y", -1);		
			if (positionX == -1 || positionY == -1) return true;

			// The angle is read as a whole number and passed on as a float in degrees.
			float angle = xmlCar.getInt("angle", -1);
			if (angle == -1) return true;

			// Parked cars pass hasWheels false, so parseCar adds the damping delta to their
			// damping values.
			if (parseCar(carFilePath, carImage, positionX, positionY, angle, false, loader))
				return true;
		}

		return false;
	}
	
	/************************************************************************************/
	/************************************************************************************/
	
	/* Parses car and description
	 * carDefDesc -- car description file path
	 * posX -- car x-position in pixels
	 * posY -- car y-position in pixels
	 * hasWheels -- does car has wheels or not
	 * */
	private boolean parseCar(String carDefDesc, String carImage, float posX, float posY, float angle, boolean hasWheels, GameLoader loader)
	{
		// setup XML reader
		XmlReader xmlCarReader = new XmlReader();
		// Each car has its own XML file holding fixture, texture names and physics values; the
		// level supplies only its position, angle and car image.
		XmlReader.Element xmlCarRoot;
		
		// parse car description
		try {
			// A missing or unreadable car file ends in the SerializationException handler and fails the car.
			xmlCarRoot = xmlCarReader.parse(Gdx.files.internal(carDefDesc));
			////////////////fixture img for box2d///////////////
			String car_fix = xmlCarRoot.get("fixturePath", "");
			if (car_fix == "") return true;
			String car_fix_img = xmlCarRoot.get("fixtureImage", "");
			if (car_fix_img == "") return true;
			////////////////textures path///////////////
			String car_tex = xmlCarRoot.get("texturePath", "");
			if (car_tex == "") return true;
			////////////////textures for display///////////////
			String car_img = xmlCarRoot.get("textureImage", "");
			if (car_img == "") return true;
			String car_shadow_img = xmlCarRoot.get("textureShadowImage", "");
			if (car_shadow_img == "") return true;
			String car_wheel_img = xmlCarRoot.get("textureWheelImage", "");
			if (car_wheel_img == "") return true;
			////////////////physics characteristics///////////////
			float round_offset = xmlCarRoot.getFloat("roundOffset", -1);
			float size_offset = xmlCarRoot.getFloat("sizeOffset", -1);
			float wheel_width = xmlCarRoot.getFloat("wheelWidth", -1);
			float wheel_height = xmlCarRoot.getFloat("wheelHeight", -1);
			float wheel_offX = xmlCarRoot.getFloat("wheelOffsetX", -1);	
			float wheel_offY = xmlCarRoot.getFloat("wheelOffsetY", -1);
			float shadow_offX = xmlCarRoot.getFloat("shadowOffsetX", -1);
			float shadow_offY = xmlCarRoot.getFloat("shadowOffsetY", -1);
			float velocity = xmlCarRoot.getFloat("velocity", -1);
			float horse_powers = xmlCarRoot.getFloat("horsePower", -1);
			float horse_powers_coef = xmlCarRoot.getFloat("horsePowerCoef", -1);
			float moto_torque = xmlCarRoot.getFloat("motorTorque", -1);
			float steer_speed = xmlCarRoot.getFloat("steerSpeed", -1);
			float car_density = xmlCarRoot.getFloat("density", -1);
			float car_ld = xmlCarRoot.getFloat("linearDamping", -1);
			float car_b_ld = xmlCarRoot.getFloat("linearBigDamping", -1);
			float car_ad = xmlCarRoot.getFloat("angularDamping", -1);
			float car_ad_delta = xmlCarRoot.getFloat("dampingDelta", -1);
			float car_fr = xmlCarRoot.getFloat("friction", -1);
			float car_rest = xmlCarRoot.getFloat("restitution", -1);
			float dmg_coef = xmlCarRoot.getFloat("damageCoef", -1);
			
			/////////////////////////////////////////////////////////
			if (round_offset == -1 || size_offset == -1 || velocity == -1
					|| wheel_width == -1 || wheel_height == -1
					|| wheel_offX == -1 || wheel_offY == -1
					|| shadow_offX == -1 || shadow_offY == -1
					|| horse_powers == -1 || horse_powers_coef == -1 
					|| moto_torque == -1 || steer_speed == -1
					|| car_density == -1 || car_ld == -1 || car_b_ld == -1
					|| car_ad == -1 || car_fr == -1 || car_rest == -1
					|| dmg_coef == -1 || car_ad_delta == -1) return true;
			/////////////////////////////////////////////////////////
			
			CarDef carDef = new CarDef();
			carDef.car_fix = car_fix;
			carDef.car_fix_img = car_fix_img;
			carDef.car_tex = car_tex;
			/////////////////////////////////////////////////////////
			if (carImage != "") carDef.car_img = carImage;
			else carDef.car_img = car_img;
			/////////////////////////////////////////////////////////
			carDef.car_wheel_img = car_wheel_img;
			carDef.car_shadow_img = car_shadow_img;
			
			// The car file's atlas must be listed in carsTexturePath and loaded; these checks come
			// before any list is touched.
			if (!carsTexturePath.contains(car_tex)) return true;
			if (loader.getTextureAtlas(car_tex) == null) return true;
			// The wheel region is fetched only for the first car parsed, the player car, using its
			// wheel image; later cars store their wheel name but share this region.
			if (carWheelTexture == null)
				carWheelTexture = loader.getTextureAtlas(car_tex).findRegion(carDef.car_wheel_img);
			carsTexture.add(loader.getTextureAtlas(car_tex).findRegion(carDef.car_img));
			carsShadowTexture.add(loader.getTextureAtlas(car_tex).findRegion(carDef.car_shadow_img));

			// Width and height come from the region just appended, which is the last entry of
			// carsTexture.
			carDef.car_width = (carsTexture.get(carsTexture.size() - 1).originalWidth * scaleCoef)/GameUtils.PIXELS_PER_METER;
			carDef.car_height = (carsTexture.get(carsTexture.size() - 1).originalHeight * scaleCoef)/GameUtils.PIXELS_PER_METER;

			carDef.car_round_offset = round_offset;
			carDef.car_size_offset = size_offset;

			carDef.car_wheel_width = wheel_width;
			carDef.car_wheel_height = wheel_height;
			carDef.car_wheel_offsetX = wheel_offX;
			carDef.car_wheel_offsetY = wheel_offY;

			carDef.car_shadow_offsetX = shadow_offX;
			carDef.car_shadow_offsetY = shadow_offY;
			
			// The angle arrives in degrees and is stored in radians; the position below is scaled
			// and converted with the margin.
			carDef.car_angle = GameUtils.DEGTORAD * angle;
			//setup appropriate position
			carDef.car_pos = getWorldCoord(parkingDef, new Vector2(posX * scaleCoef, posY * scaleCoef), true);
			
			// Wheel positions are local to the car with the origin at its bottom-left. For a car 2
			// m wide and 4 m high, wheel width 0.3 and offsetX 1.5 give left x 0.45 and right x
			// 1.55; wheel height 0.6 and offsetY 1.2 give rear y 0.72 and front y 3.28.
			carDef.front_left_wheel_local_pos.x = carDef.car_wheel_width * carDef.car_wheel_offsetX;
			carDef.front_left_wheel_local_pos.y = carDef.car_height - carDef.car_wheel_height * carDef.car_wheel_offsetY;
			carDef.front_right_wheel_local_pos.x = carDef.car_width - carDef.car_wheel_width * carDef.car_wheel_offsetX;
			carDef.front_right_wheel_local_pos.y = carDef.car_height - carDef.car_wheel_height * carDef.car_wheel_offsetY;
			carDef.rear_left_wheel_local_pos.x = carDef.car_wheel_width * carDef.car_wheel_offsetX;
			carDef.rear_left_wheel_local_pos.y = carDef.car_wheel_height * carDef.car_wheel_offsetY;
			carDef.rear_right_wheel_local_pos.x = carDef.car_width - carDef.car_wheel_width * carDef.car_wheel_offsetX;
			carDef.rear_right_wheel_local_pos.y = carDef.car_wheel_height * carDef.car_wheel_offsetY;

			carDef.car_has_wheels = hasWheels;
			
			carDef.car_velocity = velocity;
			carDef.car_horse_powers = horse_powers;
			carDef.car_horse_powers_coef = horse_powers_coef;
			carDef.car_motor_torque = moto_torque;
			carDef.car_steer_speed = steer_speed;
			
			carDef.car_density = car_density;
			// Cars without wheels get the delta added to all three damping values: linear damping
			// 0.5 with a delta of 2 becomes 2.5.
			if (hasWheels) {
				carDef.car_linear_damping = car_ld;
				carDef.car_big_linear_damping = car_b_ld;
				carDef.car_angular_damping = car_ad;
			} else {
				carDef.car_linear_damping = car_ld + car_ad_delta;
				carDef.car_big_linear_damping = car_b_ld + car_ad_delta;
				carDef.car_angular_damping = car_ad + car_ad_delta;
			}
			
			carDef.car_friction = car_fr;
			carDef.car_restitution = car_rest;
			carDef.damage_coef = dmg_coef;
	
			// The def is added last, so carsDef only grows for a car whose whole description was
			// valid.
			carsDef.add(carDef);
			
			return false;
		} catch (SerializationException e) {
			// A parse error in the car file fails only this car; parseLevel then reports the level
			// as failed through the return value.
			return true;
		}
	}
	
	/************************************************************************************/
	/************************************************************************************/
	
	private boolean parseBoxes(XmlReader.Element xmlRoot, GameLoader loader)
	{
		Array<XmlReader.Element> xmlBoxes = xmlRoot.getChildrenByName("box");
		// Boxes are optional; with none, boxName and boxesDef stay null.
		if (xmlBoxes.size == 0) return false;

		boxName = "box";
		boxesDef = new ArrayList<BoxDef>();
		
		for (int i = 0; i < xmlBoxes.size; i++)
		{
			XmlReader.Element xmlBox = xmlBoxes.get(i);
			
			String box_fix = xmlBox.get("fixturePath", "");
			if (box_fix == "") return true;
			String box_fix_img = xmlBox.get("fixtureImage", "");
			if (box_fix_img == "") return true;

			String box_img = xmlBox.get("textureImage", "");
			if (box_img == "") return true;
			String box_shadow_img = xmlBox.get("textureShadowImage", "");
			if (box_shadow_img == "") return true;

			XmlReader.Element xmlBoxPos = xmlBox.getChildByName("position");
			if (xmlBoxPos == null) return true;			
			int positionX = xmlBoxPos.getInt("x", -1);
			int positionY = xmlBoxPos.getInt("y", -1);		
			if (positionX == -1 || positionY == -1) return true;
			
			int angle = xmlBox.getInt("angle", -1);
			if (angle == -1) return true;
			
			// isParkingBox is required; 1 marks a parking box and any other value takes the
			// barrier box region.
			int is_parking = xmlBox.getInt("isParkingBox", -1);
			if (is_parking == -1) return true;

			BoxDef boxDef = new BoxDef();
			boxDef.box_fix = box_fix;
			boxDef.box_fix_img = box_fix_img;
			
			boxDef.box_tex = boxTexturePath;
			boxDef.box_img = box_img;

			boxDef.box_shadow_img = box_shadow_img;
	
			if (loader.getTextureAtlas(boxTexturePath) == null) return true;
			// Parking boxes and other boxes each share one region, fetched from the first box of
			// their kind, and take their sizes from it.
			if (is_parking == 1) {
				boxDef.isParkingBox = true;
				if (boxTexture == null)
					boxTexture = loader.getTextureAtlas(boxTexturePath).findRegion(boxDef.box_img);
				boxDef.box_width = (boxTexture.originalWidth * scaleCoef)/GameUtils.PIXELS_PER_METER;
				boxDef.box_height = (boxTexture.originalHeight * scaleCoef)/GameUtils.PIXELS_PER_METER;				
			} else {
				boxDef.isParkingBox = false;
				if (barrierBoxTexture == null)
					barrierBoxTexture = loader.getTextureAtlas(boxTexturePath).findRegion(boxDef.box_img);
				boxDef.box_width = (barrierBoxTexture.originalWidth * scaleCoef)/GameUtils.PIXELS_PER_METER;
				boxDef.box_height = (barrierBoxTexture.originalHeight * scaleCoef)/GameUtils.PIXELS_PER_METER;
			}
			// The shadow region is looked up for each box, so its sizes follow that box's own
			// shadow image.
			boxShadowTexture = loader.getTextureAtlas(boxTexturePath).findRegion(boxDef.box_shadow_img);
			boxDef.box_shadow_width = (boxShadowTexture.originalWidth * scaleCoef)/GameUtils.PIXELS_PER_METER;
			boxDef.box_shadow_height = (boxShadowTexture.originalHeight * scaleCoef)/GameUtils.PIXELS_PER_METER;

			boxDef.box_pos = getWorldCoord(parkingDef, new Vector2(positionX * scaleCoef, positionY * scaleCoef), true);
			boxDef.box_angle = angle * GameUtils.DEGTORAD;
			
			// The original position refers to the same Vector2 object as box_pos, while the angle
			// is a copied float value.
			boxDef.box_orig_pos = boxDef.box_pos;
			boxDef.box_orig_angle = boxDef.box_angle;

			boxesDef.add(boxDef);
		}

		return false;
	}
	
	/************************************************************************************/
	/************************************************************************************/
	
	/* Parses light texture and description
	 * xmlRoot -- level description file root element 
	 * */
	private boolean parseLight(XmlReader.Element xmlRoot, GameLoader loader)
	{
		XmlReader.Element xmlLight = xmlRoot.getChildByName("light");
		// The light is optional and needs no attributes; only its texture path is used.
		if (xmlLight == null) return false;
		
		lightDef = new LightDef();
		lightDef.light_tex = lightTexturePath;
		if (loader.getTexture(lightTexturePath) == null) return true;
		
		// The whole light texture becomes one region; its size is scaled like the others, and it
		// is placed at the parking's bottom-left corner without the margin.
		lightTexture = new TextureRegion(loader.getTexture(lightTexturePath));
		lightDef.light_width = (lightTexture.getRegionWidth() * scaleCoef)/GameUtils.PIXELS_PER_METER;
		lightDef.light_height = (lightTexture.getRegionHeight() * scaleCoef)/GameUtils.PIXELS_PER_METER;
		
		//calculate position
		lightDef.light_pos = new Vector2(-parkingDef.parking_width/2, 0.0f);
		
		return false;
	}

	/************************************************************************************/
	/************************************************************************************/
	
	/* Parses shadow texture and description
	 * xmlRoot -- level description file root element 
	 * */
	private boolean parseShadow(XmlReader.Element xmlRoot, GameLoader loader)
	{
		XmlReader.Element xmlShadow = xmlRoot.getChildByName("shadow");
		// The shadow is optional, but once present its textureImage is required.
		if (xmlShadow == null) return false;
		
		String shadow_img = xmlShadow.get("textureImage", "");
		if (shadow_img == "") return true;
		
		shadowDef = new ShadowDef();
		shadowDef.shadow_tex = shadowTexturePath;
		shadowDef.shadow_img = shadow_img;
		if (loader.getTextureAtlas(shadowTexturePath) == null) return true;
		
		// The region's original size gives the shadow's dimensions, and the shadow is placed at
		// the parking's bottom-left corner like the light.
		shadowTexture = loader.getTextureAtlas(shadowTexturePath).findRegion(shadowDef.shadow_img);
		shadowDef.shadow_width = (shadowTexture.originalWidth * scaleCoef)/GameUtils.PIXELS_PER_METER;
		shadowDef.shadow_height = (shadowTexture.originalHeight * scaleCoef)/GameUtils.PIXELS_PER_METER;
		
		//calculate position
		shadowDef.shadow_pos = new Vector2(-parkingDef.parking_width/2, 0.0f);
		
		return false;
	}

	/************************************************************************************/
	/************************************************************************************/
	
	private boolean parseCameraPath(XmlReader.Element xmlRoot, GameLoader loader)
	{
		// The cameraPath attribute on the root element is required and names a separate point
		// file.
		String camFile = xmlRoot.get("cameraPath", "");
		if (camFile == "") return true;
		
		// Camera mode is the only mode in which parsePath stores the path it builds.
		if (parsePath(camFile, "camera")) return true;
		
		return false;
	}
	
	/************************************************************************************/
	/************************************************************************************/

	private boolean parseCarsPath(XmlReader.Element xmlRoot, GameLoader loader)
	{
		Array<XmlReader.Element> xmlCarPathDir = xmlRoot.getChildrenByName("carPath");
		// rtype is shared by the three loops, so tram routes get whatever was set last: the last
		// parkPath's light type, else the last carPath's type, or null when the level has neither.
		GameUtils.routeType rtype = null;
		if (xmlCarPathDir.size != 0)
		{
			routes = new ArrayList<Route>();
			
			for (int i = 0; i < xmlCarPathDir.size; i++)
			{
				String carFile = xmlCarPathDir.get(i).get("filePath", "");
				if (carFile == "") return true;
				
				String type = xmlCarPathDir.get(i).get("type", "");
				if (type == "") return true;
				// type heavy maps to HEAVY_TRAFFIC_ROUTE, super_heavy to
				// SUPER_HEAVY_TRAFFIC_ROUTE, and any other non-empty value to LIGHT_TRAFFIC_ROUTE.
				rtype = GameUtils.routeType.LIGHT_TRAFFIC_ROUTE;
				if (type.equals("heavy")) rtype = GameUtils.routeType.HEAVY_TRAFFIC_ROUTE;
				else if (type.equals("super_heavy")) rtype = GameUtils.routeType.SUPER_HEAVY_TRAFFIC_ROUTE;
				
				// Car routes carry no car file or image, a start time of -1 and a power share of
				// 1.
				if (parseRoute(carFile, "", "", -1, 1, "car", rtype, loader)) return true;
			}
		}
		
		Array<XmlReader.Element> xmlParkPathDir = xmlRoot.getChildrenByName("parkPath");
		if (xmlParkPathDir.size != 0)
		{
			// The list is created before the loop because parseRoute appends to it by mode.
			parkRoutes = new ArrayList<Route>();
			
			for (int i = 0; i < xmlParkPathDir.size; i++)
			{
				String pnlParkFile = xmlParkPathDir.get(i).get("filePath", "");
				if (pnlParkFile == "") return true;
				
				String carPathFile = xmlParkPathDir.get(i).get("car", "");
				if (carPathFile == "") return true;
				
				String carPathImg = xmlParkPathDir.get(i).get("carImage", "");
				if (carPathImg == "") return true;
				
				// startTime and powerPcnt are required, and -1 marks either as missing.
				float stTime = xmlParkPathDir.get(i).getFloat("startTime", -1);
				if (stTime == -1) return true;
				
				float pwPcnt = xmlParkPathDir.get(i).getFloat("powerPcnt", -1);
				if (pwPcnt == -1) return true;
				rtype = GameUtils.routeType.LIGHT_TRAFFIC_ROUTE;
				
				if (parseRoute(pnlParkFile, carPathFile, carPathImg, stTime, pwPcnt, "park", rtype, loader)) return true;
			}
		}
		
		Array<XmlReader.Element> xmlTramPathDir = xmlRoot.getChildrenByName("tramPath");
		if (xmlTramPathDir.size != 0)
		{
			tramRoutes = new ArrayList<Route>();
			
			for (int i = 0; i < xmlTramPathDir.size; i++)
			{
				// The tram route file is the element's text content, not an attribute as it is for
				// the other route kinds.
				String tramFile = xmlTramPathDir.get(i).getText();
				if (tramFile == "") return true;
				
				if (parseRoute(tramFile, "", "", -1, 1, "tram", rtype, loader)) return true;
			}
		}

		return false;
	}
	
	/************************************************************************************/
	/************************************************************************************/
	
	private boolean parsePath(String pathFile, String mode)
	{
		// The path file must contain at least one point, and every point needs id, x, y, angle and
		// delay; -1 in any of them fails the path.
		XmlReader xmlReader = new XmlReader();
		XmlReader.Element xmlRoot;
		
		try {
			xmlRoot = xmlReader.parse(Gdx.files.internal(pathFile));
			
			Array<XmlReader.Element> xmlPathPoint = xmlRoot.getChildrenByName("point");
			if (xmlPathPoint.size == 0) return true;
			
			ArrayList<PathPoint> pathPoints = new ArrayList<PathPoint>();
			for (int i = 0; i < xmlPathPoint.size; i++)
			{
				XmlReader.Element xmlPoint = xmlPathPoint.get(i);
				
				//read point id
				int pointId = xmlPoint.getInt("id", -1);
				
				//read x pos
				float x = xmlPoint.getFloat("x", -1);
				
				//read y pos
				float y = xmlPoint.getFloat("y", -1);
				
				//read angle
				float angle = xmlPoint.getFloat("angle", -1);
				
				//read delay
				float delay = xmlPoint.getFloat("delay", -1);
				
				if (pointId == -1 || x == -1 || y == -1 || angle == -1 || delay == -1) return true;

				pathPoints.add(new PathPoint(pointId, x, y, angle, delay));
			}
			
			//sort path points by id
			PathPointComparator comp = new PathPointComparator(); 
			Collections.sort(pathPoints, comp);
			
			Path nPath = new Path();
			// Points are added to the path in sorted order, so the file may list them in any
			// order.
			for(int i = 0; i < pathPoints.size(); i++)
			{
				PathPoint pPoint = pathPoints.get(i);
				nPath.addPoint(pPoint.getId(), pPoint.getPos().x, pPoint.getPos().y, 
						pPoint.getAngle(), pPoint.getDelay());
			}
			
			// With any mode other than camera, the built path is dropped and the call still
			// reports success.
			if (mode.equals("camera")) camPath = nPath;
			
			return false;
			
		} catch (SerializationException e) {
			return true;
		}
	}
	
	/************************************************************************************/
	/************************************************************************************/
	
	private boolean parseRoute(String pathFile, String carFile, String carImg, float startTime, float powerPcnt, String mode, GameUtils.routeType type, GameLoader loader)
	{
		XmlReader xmlReader = new XmlReader();
		XmlReader.Element xmlRoot;
		
		try {
			xmlRoot = xmlReader.parse(Gdx.files.internal(pathFile));
			
			XmlReader.Element xmlPathStart = xmlRoot.getChildByName("startPos");

			// startPos is required, along with its x, y and angle; dir defaults to 0, which fails
			// the route, and the steering state must be non-empty.
			if (xmlPathStart == null) return true;
			
			//read start x pos
			float startX = xmlPathStart.getFloat("x", -1);
			
			//read start y pos
			float startY = xmlPathStart.getFloat("y", -1);
			
			//read angle
			float startAngle = xmlPathStart.getFloat("angle", -1);
			
			//read car move direction
			int startDir = xmlPathStart.getInt("dir", 0);
			
			//read car steering wheel direction
			String steerDir = xmlPathStart.get("state", "");
			
			//check start values
			if (startX == -1 || startY == -1 || startAngle == -1 || startDir == 0 || steerDir.length() <= 0) return true;
			
			// Markers of all three kinds go into one list and are sorted together, so their ids
			// share a single sequence across kinds.
			ArrayList<Marker> nMarkers = new ArrayList<Marker>();
			
			//read rotation markers
			Array<XmlReader.Element> xmlPathRotMark = xmlRoot.getChildrenByName("rotMarker");
			// Each marker kind is optional, and its texture is looked up in the controls atlas
			// only when at least one marker of that kind exists.
			if (xmlPathRotMark.size != 0)
			{
				//get rotation marker texture
				TextureAtlas.AtlasRegion rotMarkTexture = loader.getTextureAtlas(LevelControlsLoader.getControlsAtlasPath()).findRegion("rotmarker");
				for (int i = 0; i < xmlPathRotMark.size; i++)
				{
					XmlReader.Element xmlMarkPos = xmlPathRotMark.get(i);
					
					//read marker id
					int markId = xmlMarkPos.getInt("id", -1);
					
					//read marker x pos
					float markX = xmlMarkPos.getFloat("x", -1);
					
					//read marker y pos
					float markY = xmlMarkPos.getFloat("y", -1);
					
					//read marker angle (steering wheel angle)
					float angle = xmlMarkPos.getFloat("angle", -1);
					
					if (markId == -1 || markX == -1 || markY == -1 || angle == -1) return true;
					
					nMarkers.add(new Marker(markId, GameUtils.markerType.ROTATION_MARKER, rotMarkTexture, markX, markY, angle, GameUtils.markerAction.NONE));
				}
			}
			
			//read stop markers
			Array<XmlReader.Element> xmlPathStopMark = xmlRoot.getChildrenByName("stopMarker");
			if (xmlPathStopMark.size != 0)
			{
				//get stop marker texture
				TextureAtlas.AtlasRegion stopMarkTexture = loader.getTextureAtlas(LevelControlsLoader.getControlsAtlasPath()).findRegion("stopmarker");
				
				for (int i = 0; i < xmlPathStopMark.size; i++)
				{
					XmlReader.Element xmlMarkPos = xmlPathStopMark.get(i);
					
					//read marker id
					int markId = xmlMarkPos.getInt("id", -1);
					
					//read marker x pos
					float markX = xmlMarkPos.getFloat("x", -1);
					
					//read marker y pos
					float markY = xmlMarkPos.getFloat("y", -1);
					
					//read stop marker action
					String markAction = xmlMarkPos.get("action", "");
					
					// A stop marker needs id, x, y and a non-empty action.
					if (markId == -1 || markX == -1 || markY == -1 || (markAction.length() <= 0)) return true;
					
					// open_barrier becomes a stop marker that opens a barrier, and parked becomes
					// a finish marker; any other action drops the marker without failing the
					// route.
					if (markAction.equals("open_barrier"))
						nMarkers.add(new Marker(markId, GameUtils.markerType.STOP_MARKER, stopMarkTexture, markX, markY, 0, GameUtils.markerAction.OPEN_BARRIER));
					if (markAction.equals("parked")) 
						nMarkers.add(new Marker(markId, GameUtils.markerType.FINISH_MARKER, stopMarkTexture, markX, markY, 0, GameUtils.markerAction.PARKED));
				}
			}
			
			//read action markers
			Array<XmlReader.Element> xmlPathActionMark = xmlRoot.getChildrenByName("actionMarker");
			if (xmlPathActionMark.size != 0)
			{
				//get action marker texture
				TextureAtlas.AtlasRegion actionMarkTexture = loader.getTextureAtlas(LevelControlsLoader.getControlsAtlasPath()).findRegion("action");
				for (int i = 0; i < xmlPathActionMark.size; i++)
				{
					XmlReader.Element xmlMarkPos = xmlPathActionMark.get(i);
					
					//read marker id
					int markId = xmlMarkPos.getInt("id", -1);
					
					//read marker x pos
					float markX = xmlMarkPos.getFloat("x", -1);
					
					//read marker y pos
					float markY = xmlMarkPos.getFloat("y", -1);
					
					//read marker angle (rotation changes)
					float angle = xmlMarkPos.getFloat("angle", -1);
					
					if (markId == -1 || markX == -1 || markY == -1 || angle == -1) return true;
					
					// Action markers always carry the MOVE action together with the angle read
					// from the file.
					nMarkers.add(new Marker(markId, GameUtils.markerType.ACTION_MARKER, actionMarkTexture, markX, markY, angle, GameUtils.markerAction.MOVE));
				}
			}
			
			//sort markers by id
			RouteMarkerComparator comp = new RouteMarkerComparator(); 
			Collections.sort(nMarkers, comp);
			
			//get route direction
			boolean cDir = false;
			// dir 1 gives a forward direction of true; any other non-zero value, such as -1, gives
			// false.
			if (startDir == 1) cDir = true;
			else cDir = false;
			
			// The route is built from the start values, its car data and the controls atlas, and
			// the sorted markers are then added to it one by one.
			Route nRoute = new Route(loader.getTextureAtlas(LevelControlsLoader.getControlsAtlasPath()), 
					startX, startY, startAngle, cDir, powerPcnt, steerDir, carFile, carImg, startTime, type);
			
			for(int i = 0; i < nMarkers.size(); i++)
			{
				Marker rMarker = nMarkers.get(i);
				nRoute.addMarker(rMarker.getId(), rMarker.getType(), rMarker.getMarkerSprite(), 
						rMarker.getAngle(), rMarker.getAction());
			}
			// mode chooses the list, which parseCarsPath created before its loop; an unknown mode
			// drops the route while still returning success.
			if (mode.equals("car")) routes.add(nRoute);
			if (mode.equals("park")) parkRoutes.add(nRoute);
			if (mode.equals("tram")) tramRoutes.add(nRoute);
			
			return false;
			
		} catch (SerializationException e) {
			return true;
		}
	}

	/************************************************************************************/
	/************************************************************************************/

	private boolean parseControls(XmlReader.Element xmlRoot, GameLoader loader)
	{
		// The distance checker region comes from the controls atlas, which must already be loaded.
		carDistChecker = loader.getTextureAtlas(LevelControlsLoader.getControlsAtlasPath()).findRegion("dist");
		
		int minutes = xmlRoot.getInt("countdownMinutes", -1);
		int seconds = xmlRoot.getInt("countdownSeconds", -1);
		int wheel_bonus = xmlRoot.getInt("steeringWheelBonusSeconds", -1);
		int saved_secs = xmlRoot.getInt("maxSavedSeconds", -1);
		int sec_coef = xmlRoot.getInt("secondsCoef", -1);
		
		if (minutes == -1 || seconds == -1 || 
			wheel_bonus == -1 || saved_secs == -1 || sec_coef == -1) return true;
		
		// The timer fields are set before parkingMode is checked, so a missing parkingMode reports
		// failure with them already filled.
		countdownMinutes = minutes;
		countdownSeconds = seconds;
		steeringWheelBonusSeconds = wheel_bonus;
		maxSavedSeconds = saved_secs;
		secondsCoef = sec_coef; 
		
		String parkMode = xmlRoot.get("parkingMode", "");
		if (parkMode == "") return true;
		// parkingMode defaults to PARK_BOTH and changes only for the exact values towards and
		// backwards.
		parkingMode = GameUtils.parkMode.PARK_BOTH;
		if (parkMode.equals("towards")) parkingMode = GameUtils.parkMode.PARK_TOWARDS;
		if (parkMode.equals("backwards")) parkingMode = GameUtils.parkMode.PARK_BACKWARDS;
		
		// Writes a static field on LevelsStat, so the value outlives this LevelDef; it comes from
		// carsDef entry 0, the player car added by parsePlayerCar.
		LevelsStat.IMPULSE_PCNT = carsDef.get(0).damage_coef;
		
		return false;
	}
	
	/************************************************************************************/
	/************************************************************************************/
	
	/* Clear level and dispose it
	 * */
	public void dispose()
	{
		//dispose parking texture element
        parking = null;	
        // Regions are only dropped here; they come from the GameLoader, and nothing in this method
        // disposes a texture or atlas. Each def and route is disposed before its list is cleared,
        // and every block checks for null, so a level that failed part way, or one already
        // disposed, skips what it lacks.
        if(parkingDef != null) {
        	parkingDef.dispose();
        	parkingDef = null;
        }
        
        //dispose parking mark texture elements
        if(markFrames != null)
		{
			markFrames.clear();
			markFrames = null;
		}
		if (marksDef != null)
		{
			for (int i = 0; i < marksDef.size(); i++)
			{
				marksDef.get(i).dispose();
			}
			marksDef.clear();
			marksDef = null;
		}
		
		//dispose garden texture element
		if (gardenDef != null)
		{
			gardenDef.dispose();
			gardenDef = null;
		}
		
		//dispose hatch texture elements
		hatchTexture = null;
		if (hatchesDef != null)
		{
			for (int i = 0; i < hatchesDef.size(); i++)
			{
				hatchesDef.get(i).dispose();
			}
			hatchesDef.clear();
			hatchesDef = null;
		}
		
		//dispose cone texture elements
		coneTexture = null;
		coneShadowTexture = null;
		if (conesDef != null)
		{
			for (int i = 0; i < conesDef.size(); i++)
			{
				conesDef.get(i).dispose();
			}
			conesDef.clear();
			conesDef = null;
		}
		
		//dispose water texture elements
		if (waterTexturePath != null) {
			// The path lists are cleared and nulled too, so this object cannot be parsed again
			// until they are set anew.
			waterTexturePath.clear();
			waterTexturePath = null;
		}
		
		if (waterFrames != null) {
			waterFrames.clear();
			waterFrames = null;
		}
			
		if (waterDef != null) {
			waterDef.dispose();
			waterDef = null;
		}
		
		//dispose tree texture elements
		if (treesTexture != null) {
			treesTexture.clear();
			treesTexture = null;
		}

		if (treesTexturePath != null) {
			treesTexturePath.clear();
			treesTexturePath = null;
		}

		if (treesDef != null) {
			for (int i = 0; i < treesDef.size(); i++) {
				treesDef.get(i).dispose();
			}
			treesDef.clear();
			treesDef = null;
		}
		
		//dispose lantern texture elements
		if (lanternsTexture != null) {
			lanternsTexture.clear();
			lanternsTexture = null;
		}
		
		if (lanternsDef != null) {
			for (int i = 0; i < lanternsDef.size(); i++) {
				lanternsDef.get(i).dispose();
			}
			lanternsDef.clear();
			lanternsDef = null;
		}
		
		//dispose building texture elements
		if (buildingsTexture != null) {
			buildingsTexture.clear();
			buildingsTexture = null;
		}
		
		if (buildingsTexturePath != null) {
			buildingsTexturePath.clear();
			buildingsTexturePath = null;
		}
		
		if (buildingsDef != null) {
			for (int i = 0; i < buildingsDef.size(); i++)
			{
				buildingsDef.get(i).dispose();
			}
			buildingsDef.clear();
			buildingsDef = null;
		}
		
		//dispose pool texture elements
		poolBorderTexture = null;
		if (poolFrames != null)
		{
			poolFrames.clear();
			poolFrames = null;
		}
		if (poolDef != null)
		{
			poolDef.dispose();
			poolDef = null;
		}
		
		//dispose garages texture elements
		if (garagesTexturePath != null) {
			garagesTexturePath.clear();
			garagesTexturePath = null;
		}
		
		if (garagesRegion != null) {
			garagesRegion.clear();
			garagesRegion = null;
		}
		
		if (garagesDef != null) {
			for (int i = 0; i < garagesDef.size(); i++) {
				garagesDef.get(i).dispose();
			}
			garagesDef.clear();
			garagesDef = null;
		}
		
		//dispose barriers' textures
		barrierTexture = null;
		barrierShadowTexture = null;
		if (barriersDef != null)
		{			
			for (int i = 0; i < barriersDef.size(); i++) 
				barriersDef.get(i).dispose();
			barriersDef.clear();
			barriersDef = null;
		}
		
		//dispose cars textures elements
		carWheelTexture = null;

		if (carsFiles != null) {
			carsFiles.clear();
			carsFiles = null;
		}
		if (carsTexturePath != null) {
			carsTexturePath.clear();
			carsTexturePath = null;
		}
		if (carsTexture != null) {
			carsTexture.clear();
			carsTexture = null;
		}
		if (carsShadowTexture != null) {
			carsShadowTexture.clear();
			carsShadowTexture = null;
		}
		if (carsDef != null) {
			for (int i = 0; i < carsDef.size(); i++) {
				carsDef.get(i).dispose();
			}
			carsDef.clear();
			carsDef = null;
		}
		
		//dispose boxes texture elements
		boxTexture = null;
		barrierBoxTexture = null;
		boxShadowTexture = null;
		if (boxesDef != null) {
			for (int i = 0; i < boxesDef.size(); i++) {
				boxesDef.get(i).dispose();
			}
			boxesDef.clear();
			boxesDef = null;
		}
		
		//dispose light texture
		lightTexture = null;
		if (lightDef != null) {
			lightDef.dispose();
			lightDef = null;
		}
		
		//dispose shadow texture
		shadowTexture = null;
		if (shadowDef != null) {
			shadowDef.dispose();
			shadowDef = null;
		}
		
		//dispose camera path
		if (camPath != null) {
			camPath.dispose();
			camPath = null;
		}
		
		//dispose all car paths
		if (routes != null) {
			// Each route is disposed before the list is cleared; the park and tram lists below
			// follow the same pattern.
			for (int j = 0; j < routes.size(); j++) {
				routes.get(j).dispose();
			}
			routes.clear();
			routes = null;
		}
		if (parkRoutes != null) {
			for (int j = 0; j < parkRoutes.size(); j++) {
				parkRoutes.get(j).dispose();
			}
			parkRoutes.clear();
			parkRoutes = null;
		}
		if (tramRoutes != null) {
			for (int j = 0; j < tramRoutes.size(); j++) {
				tramRoutes.get(j).dispose();
			}
			tramRoutes.clear();
			tramRoutes = null;
		}
		
		//dispose car checker texture
		carDistChecker = null;
		
		//clear level sounds and musics
		if (policeSoundPath != null) {
			// Only the two sound lists are cleared; the single sound path strings stay set.
			policeSoundPath.clear();
			policeSoundPath = null;
		}
		
		if (jamBeepSoundPath != null) {
			jamBeepSoundPath.clear();
			jamBeepSoundPath = null;
		}
	}
	
	/*************************************************************/
	/*************************************************************/
	
	/* Converts raster (pixel) coordinates into world coordinates relative to the parking
	 * useMargin -- subtract a fixed margin from both axes
	 * */
	public Vector2 getWorldCoord(ParkingDef parkingDef, Vector2 rastrCoord, boolean useMargin)
	{
		// Works on a copy, so the caller's vector is left unchanged; parkingDef must already come
		// from parseParking.
		Vector2 temp = rastrCoord.cpy();
		// x is measured from the parking's horizontal centre and y is flipped so it grows upward
		// from the bottom edge. For a parking 800 x 1200 pixels and no margin, raster (400, 1200)
		// becomes (0, 0) and raster (0, 0) becomes (-400 / PIXELS_PER_METER, 1200 /
		// PIXELS_PER_METER).
		temp.x = (temp.x - parkingDef.parking_width_pixel/2.0f)/GameUtils.PIXELS_PER_METER - (useMargin ? 0.25f : 0.0f);
		temp.y = (parkingDef.parking_height_pixel - temp.y)/GameUtils.PIXELS_PER_METER - (useMargin ? 0.25f : 0.0f);
		return temp;
	}
	
	/*************************************************************/
	/*************************************************************/
	
	private void setScaleCoef()
	{
		// The coefficient is fixed to a single constant, and every texture size and raster
		// position parsed later is multiplied by it.
		scaleCoef = GameUtils.HIGH_HIGH_RATIO;
	}
}
