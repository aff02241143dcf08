/*
 * Loads the packed scene game data file into typed tables and header fields, serves them through
 * getters, and caches audio clips. activate reads the asset through load. load parses map values,
 * a SceneHeader, extra ids, six bases, three ornaments, a max level and fourteen entry tables. It
 * then asks the sprite group for every referenced animation, so group must already be assigned, as
 * onEvent does. Clips stay cached by path until unloadModel, releaseModels or pause closes them.
 * pause tears everything down and leaves the object unusable.
 */
package com.fennorix.engine.gamedata;

import com.fennorix.audio.SoundClip;
import com.fennorix.engine.event.SpriteSetAddin;
import com.fennorix.engine.sprite.SpriteLibrary;
import com.fennorix.platform.runtime.AssetLoader;
import com.fennorix.platform.runtime.AudioClip;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * RPG主系统数据类
 */
public	final class GameData	extends SpriteSetAddin	{
	/**
	 * Fourteen tables indexed by slot; the switch in load fixes which record type each slot holds.
	 */
	private	GameDataEntry	entries[][];
	
	private	int			width,height;
	private	byte		mapType;
	private	byte		mapFlag;
	private	int			seed;
	private	int[]		extraIds;
	private	short		maxLevel;
	
	/**
	 * Maps a full asset path to the SoundClip loaded for it, one clip per path whatever its type.
	 */
	private	HashMap		modelCache=new HashMap();
	private	SceneHeader	sceneHeader;
	private	IndexEntry	bases[]=new IndexEntry[6];
	private	short		zoneRanges[][];
	private	short		zoneBounds[][];
	private	IndexEntry	ornaments[]=new	IndexEntry[3];
	private	short		extraBounds[][];
	private	short		extraRanges[][];

	public	GameData()
	{
		zoneRanges=new short[6][2];
		zoneBounds=new short[6][2];
		extraBounds=new	short[3][2];
		extraRanges=new	short[3][2];
	}
	
	/**
	 * 获取指定位置的基础索引数据
	 * @param	location
	 * @return
	 */
	public	final	IndexEntry	getBase(int	location)
	{
		return	bases[location];
	}

	/**
	 *  激活静态数据
	 */
	@Override
	public	final	void	activate()
	{
		// Allocated fresh on each activate, so earlier tables are dropped rather than merged.
		entries=new	GameDataEntry[14][];
		try{
			InputStream			inputStream=AssetLoader.openStream("scene/gamedata/gamedata.bin");
			DataInputStream	stream=new DataInputStream(inputStream);
			load(stream);
			stream.close();
			inputStream.close();
		}
		catch(Exception err)
		{
			System.out.println("error: "+"scene/gamedata/gamedata.bin"+" load failed!");
		}
		this.notifyListeners(this);
	}
		
	/**
	 * 清除装备实例
	 */
	public	final	void	clearEquipments()
	{
		if	(entries!=null)
		{
			for(int	i=0;i<this.entries[5].length;i++)
			{
				CharacterEntry	e=(CharacterEntry)this.entries[5][i];
				for(StatSet	set:(List<StatSet>)e.instances)
				{
					// Each instance is paused before the list is cleared, since clearing alone
					// would not call pause.
					set.pause();
				}
				e.instances.clear();
			}
		}
	}
		
	/**
	 * 获取角色属性数据
	 * @return
	 */
	public	final	GameDataEntry[]	getActors()
	{
		// Returns slot 4, which load fills with ActorStats records.
		return	this.entries[4];
	}
	public	final	GameDataEntry[]	getActorDescriptions()
	{
		return	this.entries[2];
	}

	public	final	short[]	getZoneRange(int	zone)
	{
		return	zoneRanges[zone];
	}
	public	final	short[]	getZoneBound(int	zone)
	{
		return	zoneBounds[zone];
	}
	
	public	final	int	getWidth()
	{
		return	width;
	}
	public	final	int	getHeight()
	{
		return	height;
	}

	public	final	short[]	getExtraBound(int	delta)
	{
		return	extraBounds[delta];
	}
	public	final	byte	getMapType()
	{
		return	mapType;
	}
	public	final	short[]	getExtraRange(int	range)
	{
		return	extraRanges[range];
	}
	
	/**
	 * Returns slot 10, which load fills with SkillEntry records.
	 */
	public	final	GameDataEntry[]	getSkills()
	{
		return	this.entries[10];
	}
	/**
	 * Returns slot 8, which load fills with Skill records.
	 */
	public	final	GameDataEntry[]	getCrafts()
	{
		return	this.entries[8];
	}
	public	final	GameDataEntry[]	getDrops()
	{
		// Returns slot 9, which load fills with AnimationEntry records.
		return	this.entries[9];
	}
	public	final	GameDataEntry[]	getEquipments()
	{
		return	this.entries[5];
	}

	/**
	 * id is a table position, not a stored id field; an out-of-range value throws.
	 */
	public	final	CharacterEntry	getEquipment(int	id)
	{
		return	(CharacterEntry)this.entries[5][id];
	}
	public	final	GameDataEntry[]	getGoodsList()
	{
		return	this.entries[6];
	}
	
	public	final	Goods	getGoods(int	id)
	{
		return	(Goods)this.entries[6][id];
	}
	
	/**
	 * 任务数据
	 */
	public	final	GameDataEntry[]	getTasks()
	{
		return	this.entries[0];
	}
	public	final	Task	getTask(int	id)
	{
		return	(Task)this.entries[0][id];
	}
	public	final	GameDataEntry[]	getSystemVariables()
	{
		return	this.entries[1];
	}
	public	final	SystemVariable	getSystemVariate(int	i)
	{
		return	(SystemVariable)this.entries[1][i];
	}
	
	public	final	GameDataEntry[]	getTexts()
	{
		return	this.entries[3];
	}
	
	public	final	TextEntry	getActorDescription(int	id)
	{
		return	(TextEntry)this.entries[2][id];
	}
	
	public	final	GameDataEntry[]	getSceneItems()
	{
		return	this.entries[12];
	}
	public	final	GameDataEntry[]	getEntries()
	{
		return	this.entries[13];
	}

	public final void resetSystemVariables() {
		// Every slot 1 entry can be cast to SystemVariable because load creates only that type
		// there.
		for (GameDataEntry variable : this.entries[1]) {
			((SystemVariable) variable).reset();
		}
	}
	public	final	short	getMaxLevel()
	{
		return	maxLevel;
	}
	
	/**
	 * 读取gamedata数据
	 * @param	stream
	 */
	private	final	void	load(DataInputStream	stream)	throws	IOException
	{
		// Dimensions are stored in hundreds as signed bytes: a byte of 12 gives 1200, and the
		// range is -12800 to 12700.
		this.width=stream.readByte()*100;
		this.height=stream.readByte()*100;
		this.mapType=stream.readByte();
		this.mapFlag=stream.readByte();
		this.seed=stream.readInt();
		// The header captures whatever getGroup() returns at this point and keeps it for drawing.
		this.sceneHeader=new SceneHeader(this);
		this.sceneHeader.read(stream);
		//1.extra
		this.extraIds=new int[stream.readByte()];
		for(int	i=0;i<extraIds.length;i++)	extraIds[i]=stream.readInt();
		//2.base
		for(int	i=0;i<bases.length;i++)
		{
			bases[i]=new IndexEntry();
			bases[i].read(stream);
			// Each base record is followed by its range pair, then its bound pair.
			zoneRanges[i][0]=stream.readShort();
			zoneRanges[i][1]=stream.readShort();
			zoneBounds[i][0]=stream.readShort();
			zoneBounds[i][1]=stream.readShort();
		}
		//3.ornament
		for(int	i=0;i<ornaments.length;i++)
		{
			ornaments[i]=new IndexEntry();
			ornaments[i].read(stream);
			// Bounds come before ranges here, the reverse of the base loop; swapping either order
			// would shift every later field.
			this.extraBounds[i][0]=stream.readShort();
			this.extraBounds[i][1]=stream.readShort();
			this.extraRanges[i][0]=stream.readShort();
			this.extraRanges[i][1]=stream.readShort();
		}
		//max
		this.maxLevel=stream.readShort();
		//4.gamedata
		for(	int	i=0;i<14;i++)
		{
			// Each table starts with a signed short count, and records follow back to back with no
			// length of their own, so one misread record throws off every later table.
			short	count=stream.readShort();
			entries[i]=new GameDataEntry[count];
			for(int	j=0;j<count;j++)
			{
				GameDataEntry	e;
				switch (i) {
					case 0:	
							e=new Task();		
							break;
					case 1:	
							e=new SystemVariable();
							break;
					case 2:
							e=new TextEntry();
							break;
					case 3:
							e=new TextSet();
							break;
					case 4:	
							e=new ActorStats();
							break;
					case 5:
							e=new CharacterEntry(this);
							break;
					case 6:	
							e=new Goods(this);
							break;
					case 7:	
							e=new Craft();
							break;
					case 8: 
							e=new Skill();
							break;
					case 9: 
							e=new AnimationEntry(this);
							break;
					case 10: 
							e=new SkillEntry();
							break;
					case 11: 
							e=new ModelRef();
							break;
					case 12: 
							e=new SpriteFrame(this);
							break;
					case 13: 
							e=new IndexEntry();
							break;
					default:
						throw new IllegalArgumentException("gamedataFactory : type error!");
				}
				// The entry is stored before read, so a read failure leaves a partly filled record
				// in the table.
				this.entries[i][j]=e;
				this.entries[i][j].read(stream);
			}
			
		}

		//加载所有引用到的动画
		short[] ids = collectItemIds(sceneHeader,
				entries[6], entries[5], entries[13], entries[12]);
		// This needs group to be assigned, as onEvent does; a null group throws here, and activate
		// only logs it.
		group.loadAnimations(
				"scene/gamedata/", ids);
	}
	
	private short[] collectItemIds(
			SceneHeader head,
			GameDataEntry[] goods,
			GameDataEntry[] equipments, 
			GameDataEntry[] index, 
			GameDataEntry[] spriteFrame) {
		// Collects distinct sprite indices in first-seen order: header, sprite frames, goods,
		// equipment, index entries, then the bases and ornaments fields. Example: header 3, frames
		// 3 and 5, goods 5 gives {3, 5}. Shorts are autoboxed, so contains compares by value, and
		// the linear contains makes the scan quadratic.
		ArrayList list = new ArrayList();
		short csi = head.getSpriteIndex();
		if (!list.contains(csi)) {
			list.add(csi);
		}
		
		for (int i = 0; i < spriteFrame.length; i++) {
			csi = ((SpriteFrame) spriteFrame[i]).getImageIndex();
			if (!list.contains(csi)) {
				list.add(csi);
			}
		}
		
		for (int i = 0; i < goods.length; i++) {
			csi = ((Goods) goods[i]).getSpriteIndex();
			if (!list.contains(csi)) {
				list.add(csi);
			}
		}
		
		for (int i = 0; i < equipments.length; i++) {
			csi = ((CharacterEntry) equipments[i]).getSpriteIndex();
			if (!list.contains(csi)) {
				list.add(csi);
			}
		}
		
		for (int i = 0; i < index.length; i++) {
			csi = ((IndexEntry) index[i]).getIndex();
			if (!list.contains(csi)) {
				list.add(csi);
			}
		}
		
		for (int i = 0; i < bases.length; i++) {
			// Bases and ornaments are read from the fields rather than from parameters, so load
			// must fill them first.
			csi = bases[i].getIndex();
			if (!list.contains(csi)) {
				list.add(csi);
			}
		}
		
		for (int i = 0; i < ornaments.length; i++) {
			csi = ornaments[i].getIndex();
			if (!list.contains(csi)) {
				list.add(csi);
			}
		}

		short[] csis = new short[list.size()];
		for (int i = 0; i < csis.length; i++) {
			csis[i] = ((Short) list.get(i)).shortValue();
		}

		return csis;
	}
	
	/**
	 * 释放gamedata内声音资源
	 */
	public final void releaseModels()
	{
		if(modelCache!=null)
		{
			//remove
			try{
				Set ks=modelCache.keySet();
				for(java.util.Iterator	iter=ks.iterator();iter.hasNext();)
				{
					// A failing stop or close ends the loop and skips the clear, leaving the
					// remaining clips open; the error is only printed.
					SoundClip	clip=(SoundClip)modelCache.get(iter.next());
					clip.stop();
					clip.close();
				}
				modelCache.clear();
			}
			catch(Exception	err)
			{
				err.printStackTrace();
			}
		}
	}
	
	public	final	SoundClip	getModel(int	modelId,int	type)
	{
		String	path="scene/gamedata/"+((ModelRef)entries[11][modelId]).getPath();
		// The cache key is the path alone, so a later call with a different type returns the clip
		// loaded first.
		SoundClip	clip=(SoundClip)modelCache.get(path);
		if	(clip==null)
		{
			switch (type) {
				case 0:	
					clip=AudioClip.loadMusic(path);
					break;
				case 1:	
					clip=AudioClip.loadSound(path);
					break;
				default:
					break;
			}
			modelCache.put(path, clip);
		}
		return	clip;
	}
	
	public	final	void	unloadModel(int	modelId)
	{
		String	path="scene/gamedata/"+((ModelRef)entries[11][modelId]).getPath();
		try{
			// Only a cached clip is stopped, closed and removed; an id that was never loaded
			// changes nothing.
			SoundClip	clip=(SoundClip)modelCache.get(path);
			if	(clip!=null)
			{
				clip.stop();
				clip.close();
				modelCache.remove(path);
			}
		}	catch	(Exception	err)
		{
			err.printStackTrace();
		}
	}
	public	final	int[]	getExtraIds()
	{
		return	extraIds;
	}

	public final SceneHeader getSceneHeader() {
		return sceneHeader;
	}
	public final int getSeed() {
		return seed;
	}
	public final byte getMapFlag() {
		return mapFlag;
	}

	/**
	 * 创建gamedata的动画资源
	 * @param	event
	 */
	@Override
	public	final	void	onEvent(Object	event)
	{
		if	(event	instanceof	SpriteLibrary)
		{
			group=((SpriteLibrary)event).createSprite("scene/gamedata/animation.bin");
		}
	}
	
	@Override
	public final void pause() {
		// Equipment instances are cleared first, while slot 5 still exists.
		clearEquipments();
		// Requires a completed activate: a second pause finds entries null and throws here.
		for (int i = 0;i < entries.length; i++) {
			for (int j = 0; j < entries[i].length; j++) {
				entries[i][j].pause();
				entries[i][j] = null;
			}
			entries[i] = null;
		}
		entries = null;
		// Clips are closed before the cache is dropped; once it is null, later getModel calls
		// throw.
		releaseModels();
		this.modelCache = null;
		for (int i = 0; i < bases.length; i++) {
			bases[i].pause();
			bases[i] = null;
			zoneRanges[i] = null;
			zoneBounds[i] = null;
		}
		bases = null;
		zoneRanges = null;
		zoneBounds = null;
		for (int i = 0; i < ornaments.length; i++) {
			ornaments[i].pause();
			ornaments[i] = null;
			extraBounds[i] = null;
			extraRanges[i] = null;
		}
		ornaments = null;
		extraBounds = null;
		extraRanges = null;
		extraIds = null;
	}

	public final IndexEntry getOrnament(int id) {
		return this.ornaments[id];
	}
}
