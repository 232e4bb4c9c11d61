/*
 * Holds the state of one heart structure: its name, world, origin and facing, fuel timing,
 * creator, and the block locations of its shell, fuel slots and key row, plus the block type ids
 * that count as each fuel tier. Callers fill it through the setters after detecting a shape and
 * read it back through the getters. Nothing is validated, so the arrays and locations stay null
 * until they are set. The query methods read the live block types at the stored locations, so
 * their answers change as the world changes, and they need the location arrays to be set before
 * they are called.
 */
package me.TelteVio.HomeIsWhereTheHeartIs;

import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.block.Block;

public class Heart {
	
    Logger log = Logger.getLogger("Minecraft");
    
    // Variables
    private String    name                  = "";
    /**
     * Name of the world the heart was built in, stored as a string rather than a World reference.
     */
    private String    world                 = "";
    /**
     * World full time at detection; the listener takes it from the server's first world, not from
     * the heart's own world.
     */
    private long      created               = 0;
    /**
     * Set true when the shape is detected, and set false by the listener once any shell block is
     * broken; the heart stays registered either way.
     */
    private boolean   whole                 = false;
    private boolean   active                = false;
    private Location  origin                = null;
    /**
     * 0 when the heart lies in the X/Y plane and 1 when it lies in the Z/Y plane; the shell, fuel
     * and key offsets are laid along x or z to match.
     */
    private int       direction;
    private Location  keyOrigin             = null;
    private Location  signBlock             = null;
    private int[]     key;
    /**
     * These defaults hold until the setters are called, and no method in this class changes them.
     */
    private int       fuelBurnTime          = 24000;
    private int       fuelElapsedBurnTime   = 0;
    private long      fuelLastConsumption   = 0;
    private String    creator               = null;
    private Location[]outerBlocks;
    private Location[]fuelBlocks;
    private Location[]keyBlocks;
    /**
     * Block type ids for the fuel tiers, ranked best over better over good; they stay 0 until set,
     * and the listener sets only these three.
     */
    private int       fuelBest;
    private int       fuelBetter;
    private int       fuelGood;
    private int       fuelNoPVP;
    private int       fuelNoTNT;
   
    // Setters
    public void setName(String n) {
    	this.name = n;
    }
    
    public void setWorld(String n) {
    	this.world = n;
    }
    
    public void setCreated(Long l) {
    	this.created = l;
    }
    
    public void setWhole(boolean b) {
    	this.whole = b;
    }
    
    public void setActive(boolean b) {
    	this.active = b;
    }
    
    public void setOrigin(Location l) {
    	this.origin = l;
    }
    
    public void setDirection(int i) {
    	this.direction = i;
    }
    
    public void setKeyOrigin(Location l) {
    	this.keyOrigin = l;
    }
    
    public void setSignBlock(Location l){
    	this.signBlock = l;
    }
    
    public void setKey(int[] i) {
    	this.key = i;
    }
    
    public void setFuelBurnTime(int i) {
    	this.fuelBurnTime = i;
    }
    
    public void setFuelElapsedBurnTime(int i) {
    	this.fuelElapsedBurnTime = i;
    }
    
    public void setFuelLastConsumption(long l) {
    	this.fuelLastConsumption = l;
    }
    
    public void setCreator(String n){
    	this.creator = n;
    }
    
    public void setOuterBlocks(Location[] blocks) {
    	this.outerBlocks = blocks;
    }
    
    public void setFuelBlocks(Location[] blocks) {
    	this.fuelBlocks = blocks;
    }
    
    public void setKeyBlocks(Location[] blocks) {
    	this.keyBlocks = blocks;
    }
    
    public void setFuelBest(int i) {
    	this.fuelBest = i;
    }
    
    public void setFuelBetter(int i) {
    	this.fuelBetter = i;
    }
    
    public void setFuelGood(int i) {
    	this.fuelGood = i;
    }
    
    public void setFuelNoPVP(int i) {
    	this.fuelNoPVP = i;
    }
    
    public void setFuelNoTNT(int i) {
    	this.fuelNoTNT = i;
    }
    
    // Getters
    public String getName() {
    	return this.name;
    }
    
    public String getWorld() {
    	return this.world;
    }
    
    public Long getCreated(){
    	return this.created;
    }
    
    public boolean isWhole() {
    	return this.whole;
    }
    public boolean isActive() {
    	return this.active;
    }
    
    public Location getOrigin() {
    	return this.origin;
    }
    
    public Location getSignBlock() {
    	return this.signBlock;
    }
    
    public int getDirection() {
    	return this.direction;
    }
    
    public Location getKeyOrigin() {
    	return this.keyOrigin;
    }
    
    public int[] getKey() {
    	return this.key;
    }
    
    public int getFuelBurnTime() {
    	return this.fuelBurnTime;
    }
    
    public int getFuelElapsedBurnTime() {
    	return this.fuelElapsedBurnTime;
    }
    
    public long getFuelLastConsumption() {
    	return this.fuelLastConsumption;
    }
    
    public String getCreator(){
    	return this.creator;
    }
    
    public Location[] getOuterBlocks() {
    	return this.outerBlocks;
    }
    
    public Location[] getFuelBlocks() {
    	return this.fuelBlocks;
    }
    
    public Location[] getKeyBlocks() {
    	return this.keyBlocks;
    }
  
    // Methods
    public boolean isPartOfShape(Block block) {
    	// Matches by Location.equals, so the world and the exact coordinates must agree; the
    	// stored locations and block locations are both whole-block points, and isPartOfFuel below
    	// works the same way on the fuel slots.
    	for(Location l: this.outerBlocks) {
    		if(block.getLocation().equals(l)) {
    			return true;
    		}
    	}
    	return false;
    }
    
    public boolean isPartOfFuel(Block block) {
    	for(Location l: this.fuelBlocks) {
    		if(block.getLocation().equals(l)) {
    			return true;
    		}
    	}
    	return false;
    }
    
    /**
     * Returns the type id of the highest fuel tier found in any fuel slot, or 0 when none holds
     * fuel. A tier only replaces a lower one: slots holding good then better give good after the
     * first slot and then better, while best then good stays best, because good only fills an
     * empty result.
     */
    public int hasFuel() {
    	int highestFuelTypeId = 0;
    	
        for(Location l: this.fuelBlocks) {
        	int fuelTypeId = l.getBlock().getTypeId();
        	if (fuelTypeId == this.fuelBest) { 
        		highestFuelTypeId = this.fuelBest; 
        	}
        	if (fuelTypeId == this.fuelBetter && (highestFuelTypeId == this.fuelGood || highestFuelTypeId == 0)) { 
        		highestFuelTypeId = this.fuelBetter; 
        	}
        	if (fuelTypeId == this.fuelGood && highestFuelTypeId == 0) { 
        		highestFuelTypeId = this.fuelGood; 
        	}
        }
        
    	return highestFuelTypeId;
    }
    
    /**
     * True as soon as any fuel slot holds the no-PVP type, independent of the tier ranking;
     * hasFuelNoTNT below does the same for its own type.
     */
    public boolean hasFuelNoPVP() {
        for(Location l: this.fuelBlocks) {
        	if (l.getBlock().getTypeId() == this.fuelNoPVP) {
        		return true;
        	}
        }
    	return false;
    }
    
    public boolean hasFuelNoTNT() {
        for(Location l: this.fuelBlocks) {
        	if (l.getBlock().getTypeId() == this.fuelNoTNT) {
        		return true;
        	}
        }
    	return false;
    }
    
    /**
     * Uses the same ranking as hasFuel but also keeps the winner's location, then sets that one
     * block to type id 0, and nothing changes when no slot holds fuel. Which slot loses its fuel
     * depends on the tier. Each best block overwrites the location, so the last one in array order
     * is taken. A better or good block is only taken when no equal or higher tier has been seen
     * yet, so the first one of those wins.
     */
    public void destroyBestFuel() {
    	int highestFuelTypeId = 0;
    	Location highestFuelLocation = null;
    	
        for(Location l: this.fuelBlocks) {
        	int fuelTypeId = l.getBlock().getTypeId();
        	if (fuelTypeId == this.fuelBest) { 
        		highestFuelTypeId = this.fuelBest;
        		highestFuelLocation = l;
        	}
        	if (fuelTypeId == this.fuelBetter && (highestFuelTypeId == this.fuelGood || highestFuelTypeId == 0)) { 
        		highestFuelTypeId = this.fuelBetter;
        		highestFuelLocation = l;
        	}
        	if (fuelTypeId == this.fuelGood && highestFuelTypeId == 0) { 
        		highestFuelTypeId = this.fuelGood; 
        		highestFuelLocation = l;
        	}
        }
        
        if (highestFuelLocation != null){
        	highestFuelLocation.getBlock().setTypeId(0);
        }
    }
}
