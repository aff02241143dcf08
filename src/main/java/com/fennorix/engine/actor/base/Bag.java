/*
 * Holds the player's goods and unworn equipment as one lazily created shared instance, with
 * capacity limits and counters of occupied slots. Goods are shared game-data entries whose own
 * count is the quantity held; a count of zero frees the slot but leaves the entry in the list
 * until sortGoodsView runs. Equipment slots hold stat sets and become null when emptied, so list
 * positions keep matching list-box controls. Equip, unequip, use, synthesize and reward calls move
 * items between the bag, the hero's worn arrays and hero properties, and the view variants repaint
 * the matching ControlView. read and save share one stream layout.
 */
package com.fennorix.engine.actor.base;

import com.fennorix.common.io.Disposable;
import com.fennorix.core.Pausable;
import com.fennorix.engine.core.SystemFacade;
import com.fennorix.engine.gamedata.CharacterEntry;
import com.fennorix.engine.gamedata.GameData;
import com.fennorix.engine.gamedata.GameDataEntry;
import com.fennorix.engine.gamedata.Goods;
import com.fennorix.engine.gamedata.ItemBase;
import com.fennorix.engine.gamedata.ItemSlot;
import com.fennorix.engine.gamedata.ItemStack;
import com.fennorix.engine.gamedata.StatSet;
import com.fennorix.engine.ui.ControlView;
import com.fennorix.engine.ui.ListBox;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 物品栏
 */
public final class Bag implements Pausable, Disposable {

    /**
     * Set by the constructor and cleared by pause, so the next getInstance after a pause builds a
     * fresh, empty bag.
     */
    private static Bag instance;

    /** 物品栏可容纳物品数量 */
    private int goodsCapacity;
    /** 装备栏可容纳装备数量 */
    private int equipmentCapacity;

    /** 拥有的物品数量 */
    private int goodsCount;
    /** 装备数量 */
    private int equipmentCount;
    /** 拥有物品（Goods列表） */
    private List goods;
    /** 装备（目前还未装备在角色身上的装备） */
    private List equipments;

    /**
     * 私有构造方法
     */
    private Bag() {
        instance = this;

        this.goodsCount = 0;
        this.equipmentCount = 0;

        this.goods     = new ArrayList();
        this.equipments = new ArrayList();
    }

    /**
     * 获得单例对象
     * @return 单例对象
     */
    public static Bag getInstance() {
        // Both capacities start at zero, so every add fails until setGoodsCapacity,
        // setEquipmentCapacity or read supplies them.
        if (instance == null) instance = new Bag();
        return instance;
    }

    /**
     * 添加装备
     * @param equipment 装备对象
     * @return int 添加成功则返回装备添加位置，添加失败则返回-1
     */
    protected final int addEquipment(StatSet equipment) {
    	// The stat set is registered with its equipment entry before the capacity test, so
    	// registration happens even when -1 is returned.
    	equipment.getEquipment().addInstance(equipment);
    	
        if (this.equipmentCount >= this.equipmentCapacity) {
            System.out.println("装备栏已满，不可添加装备！");
            return -1;
        }

        this.equipmentCount++;
        
        // Reuse the first null slot left by removeEquipment so that other pieces keep their
        // positions; for slots [A, null, B] the new piece goes to index 1.
        int i    = 0;
        int size = equipments.size();
        for (; i < size; i++) {
        	StatSet stored = (StatSet)equipments.get(i);
        	if (stored == null) {
        		equipments.set(i, equipment);
        		return i;
        	}
        }

    	// No gap was found, so append; the old size is the new index.
    	equipments.add(equipment);
    	return size;
    }

    /**
     * Returns the list index holding goods, or -1 when count is not positive or a new entry would
     * exceed capacity. Goods already held just grow in place: a count of 3 plus 2 gives 5 at the
     * same index, and goodsCount stays the same.
     */
    protected final int addGoods(Goods goods, int count) {
        int index = -1;

        if (count <= 0) return index;

        // Capacity only blocks goods not yet held; topping up a stack that is already held is
        // never refused here.
        if (this.goodsCount >= this.goodsCapacity && goods.getCount() == 0) {
            System.out.println("物品栏已满，不可添加物品！");
            return index;
        }
        
        int i        = 0;
        int last     = 0;
        int size     = this.goods.size();
        // Where this entry already sits, if it is still listed from an earlier time with count
        // zero; -1 if it is not listed.
        int oldIndex = this.goods.indexOf(goods);
        int num      = goods.getCount();
        if (num > 0) {
        	goods.setCount(num + count);
        	index = this.goods.indexOf(goods);
        	return index;
        }
        
        // Look for the first free slot, meaning an entry whose count is zero; last records the
        // index of the most recent occupied slot scanned.
        for (; i < size; i++) {
            Goods g = (Goods)this.goods.get(i);            
            if (g.getCount() == 0) {
            	index = i;
            	break;
            }
            last = i;
        }
        
        // 末尾添加
        if (index == -1) {
            // 插入物品栏中空位置(插入顺序并不是按照ID的排序)
            for (i = last; i < size; i++) {
            	Goods g = (Goods)this.goods.get(i);            
                if (g.getCount() == 0) {
                    goods.setCount(count);
                    this.goods.set(i, goods);
                    this.goodsCount++;
                    return i;
                }
            }

            // Append at the end; the index becomes the old size.
            this.goods.add(goods);
            goods.setCount(count);
            this.goodsCount++;
            index = size;
        } 
        else {
        	// Drop the entry's earlier zero-count position before writing it into the free slot,
        	// so one Goods object is not listed twice.
        	if (oldIndex != index) this.goods.remove(goods);
        	
            goods.setCount(count);
            this.goods.set(index, goods);
            this.goodsCount++;
        }

        return index;
    }

    /**
     * Adds each property delta of goods times count to the actor, then consumes count and returns
     * what is left. With delta 10 on property 0 and count 2, values[0] rises by 20. When fewer
     * than count are held, nothing changes and the held count is returned.
     */
    protected final int applyGoods(Actor actor, Goods goods, int count) {
        int remain = goods.getCount();
        if (remain >= count) {
            int[] datas = goods.getPropertyDatas();
            for (int i = datas.length - 1; i >= 0; --i) {
            	actor.setProperty(i, actor.values[i] + datas[i] * count);
            }
            remain = this.consumeGoods(goods, count);
        }
        return remain;
    }
    
    /**
     * Equips with no views: the null list box and view make the removal and unequip steps skip
     * repainting.
     */
    protected final int equip(Hero hero, StatSet toEquip) {
    	return this.equipItem(hero, toEquip, null, null, 0, 0);
    }
    
    /**
     * Returns the hero slot index used, or -1 when the item's level exceeds the hero's values[13]
     * or the piece already in that slot cannot go back into the bag.
     */
    protected final int equipItem(Hero hero,
    		                      StatSet toEquip,
    				              ControlView itemView,
    				              ListBox itemsBox,
    				              int offsetX, int offsetY) {
    	int index = -1;

    	CharacterEntry item = toEquip.getEquipment();
        if (item.getLevel() > hero.values[13]) return index;

        byte type = item.getType();
        // Take the piece out of the bag first; this lowers equipmentCount, so a displaced piece
        // can fit back even when the bag was full.
        this.removeEquipmentWithView(toEquip, false, itemView);
        StatSet[] equipments = hero.getPutOnEquipment(type);
        // getEquipSlot picks which slot of this type to fill; a piece already there is unequipped
        // into the bag, and into the list box when one is given.
        index = hero.getEquipSlot(type);
        if (equipments[index] != null
        	&& !this.unequipToView(hero, equipments[index], itemsBox, offsetX, offsetY)) {
        	return -1;
        }
        hero.putOnEquipments[type][index] = toEquip;

        int[] datas = toEquip.getPropertyDatas();
        for (int i = datas.length - 1; i >= 0; --i) {
            // Properties 12 to 16 are skipped; unequip skips the same range, so equipping and then
            // unequipping leaves the other properties as they were.
            if (i < 12 || i > 16) {
            	hero.setProperty(i, hero.values[i] + datas[i]);
            }
        }
        
        return index;
    }
    
    /**
     * Searches the goods recipes for a requirement group that lists item with the same type and
     * id, where the type is 1 when item is Goods and 0 otherwise. If every other goods ingredient
     * in that group is held in quantity, all goods ingredients are consumed, one of the product is
     * added, and the product is returned. Returns null when no recipe can be made.
     */
    protected final ItemBase synthesize(ItemBase item) {
    	Goods goodsItem = null;
    	int itemType = 0;
    	if (item instanceof Goods) {
    		goodsItem = (Goods)item;
    		itemType = 1;
    	}
    	
    	GameData gameData = SystemFacade.getInstance().getGameDataAddin();
    	GameDataEntry[] gameDataEntries = gameData.getGoodsList();
    	for (int i = 0, n = gameDataEntries.length; i < n; i++) {
    		ItemBase ingredient = null;
    		
    		if (i < gameDataEntries.length) ingredient = (Goods)gameDataEntries[i];
    		 
    		ItemSlot[] groups = ingredient.getRequirements();
            for (int j = 0, length1 = groups.length; j < length1; j++) {
            	ItemStack[] items = groups[j].getItems();
            	for (int k = 0, length2 = items.length; k < length2; k++) {
            		ItemStack itemStack = items[k];
            		if (itemStack.getItemType() == itemType
            			&& itemStack.getItemID() == item.getId()) {
            			// A Goods item must itself be held in the required quantity; a type-0 item
            			// only has to match.
            			if (itemType == 0
            				|| (itemType == 1
            				    && goodsItem.getCount() >= itemStack.getItemCount())) {
            				boolean enough = true;
            				for (int m = 0, length3 = items.length; m < length3; m++) {
            					if (m == k) continue;
                    		
            					itemStack = items[m];
            					// Type-0 ingredients are not checked against the bag and are not
            					// consumed.
            					if (itemStack.getItemType() == 0) continue;

            					Goods required = gameData.getGoods(itemStack.getItemID());
                    		
            					if (!this.hasGoods(required)
            						|| required.getCount() < itemStack.getItemCount()) {
            						enough = false;
            						break;
            					}
            				}
                    	
            				if (enough) {
            					// This loop does not skip index k, so when item is Goods its own
            					// required quantity is consumed too.
            					for (int m = 0, length3 = items.length; m < length3; m++) {
            						itemStack = items[m];
            						if (itemStack.getItemType() == 0) continue;

                    			goodsItem = gameData.getGoods(itemStack.getItemID());
                            this.consumeGoods(goodsItem, itemStack.getItemCount());
            					}
                        
            					if (ingredient instanceof Goods) {
            						this.addGoods((Goods)ingredient, 1);
            					}

            					return ingredient;
            				}
            			}
            		}
            	}
            }
    	}
    	
    	return null;
    }
    
    /**
     * 设置物品栏容量大小
     * @param capacity
     */
    public final void setGoodsCapacity(int capacity) {
        this.goodsCapacity = capacity;
    }

    /**
     * Clears the view's tag, text and painter only when the piece was actually in a bag slot and a
     * view was given.
     */
    protected final void removeEquipmentWithView(StatSet equipment,
    		                                     boolean isDiscard,
    		                                     ControlView equipmentListView) {
    	if (this.removeEquipment(equipment, isDiscard)
    		&& equipmentListView != null) {
    		equipmentListView.setTag(null);
    		equipmentListView.setText(null);
    		equipmentListView.clearUIPainter();
    	}
    }

    /**
     * Consumes count and refreshes the view. Emptied goods clear the view; otherwise the remaining
     * count is shown as plain text when goodsCountDigit is -1, or through setDigitalText with that
     * digit setting.
     */
    protected final void updateGoodsView(Goods goods, 
    		                             int count, 
    		                             ControlView goodsView, 
    		                             short goodsCountDigit) {
        int remain = this.consumeGoods(goods, count);
        if (remain == 0) {
        	goodsView.setTag(null);
        	goodsView.setText(null);
        	goodsView.clearUIPainter();
        }
        else {
            if (goodsCountDigit == -1) {
            	goodsView.setText(String.valueOf(remain));
            }
            else {
            	goodsView.setDigitalText(remain, goodsCountDigit);
            }
        }
    }
    
    /**
     * Pairs equipment slot i with control i, so there must be at least as many controls as slots.
     * Null slots clear the tag but leave any painter already present.
     */
    protected final void refreshEquipmentView(ListBox equipmentsBox,
    		                               int viewFrameWidth, int viewFrameHeight) {
    	List equipmentListViews = equipmentsBox.getControls();
    	for (int i = 0, length = this.equipments.size(); i < length; i++) {
    		ControlView equipmentListView = (ControlView)equipmentListViews.get(i);
    		StatSet equipment = (StatSet)this.equipments.get(i);
    		CharacterEntry equipmentItem = (equipment != null) ? equipment.getEquipment() : null;
    		equipmentListView.setTag(equipmentItem);
    		if (equipmentItem != null) {
        		equipmentListView.addUIPainter(equipmentItem, viewFrameWidth, viewFrameHeight);
    		}
    	}
    }

    /**
     * Updates only the controls whose goods have a positive count; controls for zero-count entries
     * keep whatever they last showed.
     */
    protected final void refreshGoodsView(ListBox goodsBox,
    		                              int viewFrameWidth, int viewFrameHeight, 
    		                              short goodsCountDigit) {
        List goodsViews = goodsBox.getControls();
        for (int i = 0, length = this.goods.size(); i < length; i++) {
            ControlView goodsView = (ControlView)goodsViews.get(i);
            Goods goods = (Goods)this.goods.get(i);
            int count = goods.getCount();
            if (count > 0) {
                goodsView.setTag(goods);
                goodsView.addUIPainter(goods, viewFrameWidth, viewFrameHeight);
                if (goodsCountDigit == -1) {
                    goodsView.setText(String.valueOf(count));
                }
                else {
                	goodsView.setDigitalText(count, goodsCountDigit);
                }
            }
        }
    }

    /**
     * 读取物品栏，装备数据
     * @param datas 数据流
     */
    @Override
    public final void read(DataInputStream datas) throws IOException {
    	// Reads the layout that save writes. For goods: capacity, entry count, then a short id and
    	// an int count per entry. For equipment: capacity, slot count, then per slot a short id,
    	// or -1 for an empty slot, followed by the stat set's own data.
    	GameData gameData = SystemFacade.getInstance().getGameDataAddin();
    	
    	// 物品栏数据
    	short id;
        this.goodsCapacity = datas.readInt();
        int size = datas.readInt();
        for (int i = 0; i < size; i++) {
        	id          = datas.readShort();
            int count   = datas.readInt();
            // Entries are the shared game-data Goods objects indexed by id, so setting the count
            // here changes the data entry itself.
            Goods goods = (Goods)gameData.getGoodsList()[id];
            goods.setCount(count);
        	this.goods.add(goods);
        	// Only positive counts occupy a slot; zero-count entries are still added so that the
        	// entry is listed.
        	if (count > 0) this.goodsCount++;
        }
        
        // 装备数据
        this.equipmentCapacity = datas.readInt();
        size = datas.readInt();
        for (int i = 0; i < size; i++) {
        	id = datas.readShort();
        	if (id == -1) {
        		// A null keeps the empty slot in the list.
        		this.equipments.add(null);
        		continue;
        	}
        	
            StatSet equipmentStatSet = ((CharacterEntry)gameData
            		                    .getEquipments()[id]).create();
            equipmentStatSet.read(datas);
            // Equipment capacity has already been read, so addEquipment can accept the piece;
            // addEquipment also registers the piece with its equipment entry.
            this.addEquipment(equipmentStatSet);
        }
    }

    /**
     * Writes the order that read expects; a null equipment slot writes -1 and no stat data.
     */
    public final void save(DataOutputStream datas) throws IOException {
        // 物品栏
        datas.writeInt(this.goodsCapacity);
    	datas.writeInt(this.goods.size());
        for (Iterator i = this.goods.iterator(); i.hasNext();) {
            Goods goods = (Goods)i.next();
            datas.writeShort(goods.getId());
            datas.writeInt(goods.getCount());
        }
        
        // 装备
        datas.writeInt(this.equipmentCapacity);
        datas.writeInt(this.equipments.size());
        for (Iterator i = this.equipments.iterator(); i.hasNext();) {
        	StatSet equipmentStatSet = (StatSet)i.next();
        	if (equipmentStatSet == null) {
				datas.writeShort(-1);
    			continue;
        	}
        	
        	datas.writeShort(equipmentStatSet.getEquipment().getId());
        	
        	equipmentStatSet.write(datas);
        }
    }

    /**
     * Shows the new piece in the control at the index that addEquipment chose, which relies on
     * slot positions matching control positions.
     */
    protected final boolean addEquipmentToView(StatSet equipment,
                                        ListBox equipmentListBox,
                                        int viewFrameWidth, int viewFrameHeight) {
        int index = this.addEquipment(equipment);
        if (index == -1) return false;
        CharacterEntry equipmentItem = equipment.getEquipment();
        ControlView equipmentView = (ControlView)equipmentListBox.getControl(index);
        equipmentView.setTag(equipmentItem);
        equipmentView.addUIPainter(equipmentItem, viewFrameWidth, viewFrameHeight);
        return true;
    }
    
    /**
     * Returns true only when the piece was in a bag slot. That slot is set to null instead of
     * being removed, so later indices stay put. With isDiscard, the stat set is also unregistered
     * from its equipment entry and paused, even when it was not in the bag.
     */
    protected final boolean removeEquipment(StatSet equipmentStatSet,
    		                                boolean isDiscard) {
    	boolean result = false;

        if (equipmentStatSet != null) {
        	CharacterEntry equipment = equipmentStatSet.getEquipment();
        	if (isDiscard) {
        		equipment.instances.remove(equipmentStatSet);
        		equipmentStatSet.pause();
        	}
	        int index = this.equipments.indexOf(equipmentStatSet);
	        if (index != -1) {
	            this.equipments.set(index, null);
	            this.equipmentCount--;
	            result = true;
	        }
        }

        return result;
    }

    protected final boolean hasGoods(Goods goods) {
        // A zero count returns false without searching the list.
        return (goods.getCount() > 0) ? this.goods.contains(goods) : false;
    }

    protected final boolean addGoodsToView(Goods goods,
                                    int count,
                                    ListBox goodsListBox,
                                    int itemFrameWidth, int itemFrameHeight) {
        // Read before adding: a previously empty entry gets its tag and painter set, while a
        // top-up only refreshes the count text.
        int held = goods.getCount();

        int index = this.addGoods(goods, count);
        if (index == -1) return false;

        ControlView goodsView = (ControlView)goodsListBox.getControl(index);
        if (held == 0) {
            goodsView.setTag(goods);
            goodsView.addUIPainter(goods, itemFrameWidth, itemFrameHeight);
        }
        goodsView.setText(String.valueOf(goods.getCount()));

        return true;
    }

    /**
     * Uses count goods on owner through applyGoods, updates the view, and returns whether anything
     * was used. When fewer than count are held, applyGoods changes nothing and this returns false.
     */
    protected final boolean updateGoodsCount(Actor owner,
                                       Goods goods,
                                       int count,
                                       ControlView goodsView, short goodsCountDigit) {
    	int totalCount = goods.getCount();

        int remain = this.applyGoods(owner, goods, count);
        if (remain == 0) {
        	goodsView.setTag(null);
            goodsView.setText(null);
            goodsView.clearUIPainter();
        }
        else {
            if (goodsCountDigit == -1) {
                goodsView.setText(String.valueOf(remain));
            }
            else {
            	goodsView.setDigitalText(remain, goodsCountDigit);
            }
        }

        return (totalCount != remain);
    }

    /**
     * Returns false when the bag has no room. Otherwise, when a box is given, the piece is shown
     * in the control at its new bag index.
     */
    protected final boolean unequipToView(Hero hero, 
    		                            StatSet equipment,
    				                    ListBox equipmentBox,
    				                    int bottomPaddlingLength, int endpointsPaddlingLength) {
    	int index = this.unequip(hero, equipment);
    	if (index == -1) return false;

    	if (equipmentBox != null) {
        	CharacterEntry eq = equipment.getEquipment();
            ControlView equipmentView = (ControlView)equipmentBox.getControl(index);
            equipmentView.setTag(eq);
            equipmentView.addUIPainter(eq, bottomPaddlingLength, endpointsPaddlingLength);
    	}
        return true;
    }

    /**
     * Property 16 acts as a budget: the reward's count is subtracted from it, and null is returned
     * with no changes when the result would be negative. With property 16 at 3 and a reward count
     * of 2, it is left at 1 and the rewards are added.
     */
    protected final ItemStack[] claimReward(Hero hero, 
    		                                ItemBase questItem, 
    		                                int rewardIndex) {
    	GameData gameData = SystemFacade.getInstance().getGameDataAddin();
    	
    	ItemSlot reward = questItem.getRewards()[rewardIndex];
    	int remainItemCount = hero.getProperty(16)
    	                    - reward.getCount();
    	if (remainItemCount < 0) return null;
    	
    	hero.setProperty(16, remainItemCount);

    	ItemStack[] reportReward = reward.getItems();
    	for (int i = 0, length = reportReward.length; i < length; i++) {
			ItemStack item = reportReward[i];
			// Type-0 entries create that many new equipment stat sets, each added to a separate
			// slot; other entries add that many goods by id in one call.
			if (item.getItemType() == 0) {
				for (int j = 0; j < item.getItemCount(); j++) {
					this.addEquipment(((CharacterEntry)gameData.getEquipments()[item.getItemID()]).create());
				}
			} 
			else {
                this.addGoods((Goods)gameData.getGoodsList()[item.getItemID()], item.getItemCount());
			}
		}
    	
    	return reportReward;
    }

    /**
     * Returns the count left after subtracting. Goods that are null or not held return 0 and are
     * left unchanged. goodsCount drops only when the count lands exactly on zero, for example 5
     * minus 5.
     */
    protected final int consumeGoods(Goods goods, int consumedCount) {
        int result = 0;

        if (goods != null && goods.getCount() > 0) {
            goods.setCount(goods.getCount() - consumedCount);
            result = goods.getCount();
            if (result == 0) {
                this.goodsCount--;
            }
        }

        return result;
    }
    
    /**
     * Returns -1 before touching the hero when the bag is full. Otherwise it clears the first worn
     * slot of the piece's type that holds it, subtracts the piece's stats outside 12 to 16, and
     * returns the bag index from addEquipment.
     */
    protected final int unequip(Hero hero, StatSet equipment)	{
    	if (this.equipmentCount >= this.equipmentCapacity) return -1;

    	byte type = equipment.getEquipment().getType();
    	for (int i = 0; i < hero.putOnEquipments[type].length; i++) {
    		if (hero.putOnEquipments[type][i] == equipment) {
    			hero.putOnEquipments[type][i] = null;
    			break;
    		}
    	}
    	
        int[] datas = equipment.getPropertyDatas();
        for (int i = 0; i < datas.length; i++) {
            if (i < 12 || i > 16) {
            	hero.setProperty(i, hero.values[i] - datas[i]);
            }
        }
        return this.addEquipment(equipment);
    }

    /**
     * 设置装备栏容量大小
     * @param capacity
     */
    public final void setEquipmentCapacity(int capacity) {
        this.equipmentCapacity = capacity;
    }

    /**
     * Compacts the equipment list by dropping null slots, sorts it by ascending order id, then
     * repaints every control and leaves controls past the end cleared. Removing the nulls keeps
     * equipmentCount correct, because null slots were never counted.
     */
    protected final void refreshEquipmentSorted(ListBox equipmentListBox,
    		                                    int bottomPaddlingLength, int endpointsPaddlingLength) {
    	// Walk backwards so each removal does not shift indices that have not been visited yet.
    	for (int i = this.equipments.size() - 1; i >= 0; --i) {
    		StatSet equipment = (StatSet)this.equipments.get(i);
    		if (equipment == null) this.equipments.remove(i);
    	}

        // Sort
        for (int i = 0, length = this.equipments.size(); i < length; i++) {
        	CharacterEntry eq = ((StatSet)this.equipments.get(i)).getEquipment();
            for (int j = i; j < length; j++) {
            	CharacterEntry eq2 = ((StatSet)this.equipments.get(j)).getEquipment();
                if (eq.getOrderId() > eq2.getOrderId()) {
                	StatSet item2 = ((StatSet)this.equipments.get(i));
                    this.equipments.set(i, this.equipments.get(j));
                    this.equipments.set(j, item2);
                    eq = eq2;
                }
            }
        }

        List equipmentListViews = equipmentListBox.getControls();
        int length = equipmentListViews.size();

        for (int i = 0; i < length; i++) {
            ControlView equipmentListView = (ControlView)equipmentListViews.get(i);
            equipmentListView.setTag(null);
            equipmentListView.setText(null);
            equipmentListView.clearUIPainter();
            
        	if (i < this.equipments.size()) {
        		StatSet equipment = (StatSet)this.equipments.get(i);
	    		CharacterEntry equipmentItem = equipment.getEquipment();
	    		equipmentListView.setTag(equipmentItem);
	    		equipmentListView.addUIPainter(equipmentItem, bottomPaddlingLength, endpointsPaddlingLength);
        	}
        }

    }

    /**
     * Clears every control, then redraws goods with a positive count at their list positions,
     * without reordering or compacting the list.
     */
    protected final void refreshGoodsAll(ListBox listBox,
    		                             int viewFrameWidth, int viewFrameHeight,
    			                         short goodsCountDigit) {
        Goods tmpGoods;

        List views = listBox.getControls();
        int viewCount = views.size();
        int goodsCount = this.goods.size();
        for (int i = 0; i < viewCount; i++) {
            ControlView view = (ControlView)views.get(i);

            view.setTag(null);
            view.setText(null);
            view.clearUIPainter();

            if (i < goodsCount) {
                tmpGoods = (Goods)this.goods.get(i);
                int count = tmpGoods.getCount();
                if (count > 0) {
                    view.setTag(tmpGoods);
                    view.addUIPainter(tmpGoods, viewFrameWidth, viewFrameHeight);
                    if (goodsCountDigit == -1) {
                        view.setText(String.valueOf(count));
                    }
                    else {
                    	view.setDigitalText(count, goodsCountDigit);
                    }
                }
            }
        }
    }

    protected final void sortGoodsView(ListBox goodsBox,
    		                           int viewFrameWidth, int viewFrameHeight, 
    		                           short goodsCountDigit) {
    	// remove empty goods object
    	for (int i = this.goods.size() - 1; i >= 0; --i) {
    		Goods goods = (Goods)this.goods.get(i);
    		if (goods.getCount() == 0) {
    			this.goods.remove(i);
    		}
    	}

        // Sort
        for (int i = 0, length = this.goods.size(); i < length; i++) {
            // Ascending by order id: 2,0,1 becomes 0,2,1 after i=0, then 0,1,2 after i=1.
            for (int j = i; j < length; j++) {
                if (((Goods)this.goods.get(i)).getOrderId() > ((Goods)this.goods.get(j)).getOrderId()) {
                    Goods temp = (Goods)this.goods.get(i);
                    this.goods.set(i, this.goods.get(j));
                    this.goods.set(j, temp);
                }
            }
        }

        List views = goodsBox.getControls();
        int viewCount = views.size();
        int goodsCount = this.goods.size();
        for (int i = 0; i < viewCount; i++) {
            ControlView goodsView = (ControlView)views.get(i);

            goodsView.setTag(null);
            goodsView.setText(null);
            goodsView.clearUIPainter();

            // After compaction every listed entry has a positive count, so no count check is
            // needed.
            if (i < goodsCount) {
                Goods goods = (Goods)this.goods.get(i);
                goodsView.setTag(goods);
                goodsView.addUIPainter(goods, viewFrameWidth, viewFrameHeight);
                if (goodsCountDigit == -1) {
                    goodsView.setText(String.valueOf(goods.getCount()));
                }
                else {
                	goodsView.setDigitalText(goods.getCount(), goodsCountDigit);
                }
            }
        }
    }

    @Override
    public final void pause() {
    	// Counts are reset on the shared game-data Goods objects, which outlive this bag.
    	if (this.goods != null) {
    		for (Iterator i = this.goods.iterator(); i.hasNext();) {
    			((Goods)i.next()).setCount(0);
    		}
    		this.goods.clear();
    		this.goods = null; 
    	}
    	if (this.equipments != null) {
    		this.equipments.clear();
    		this.equipments = null;
    	}
    	SystemFacade.getInstance().getGameDataAddin().clearEquipments();
    	
    	// Clearing the instance makes the next getInstance create a new, empty bag.
    	instance = null;
    }
}
