/*
 * Holds one simulated map unit, with its position, destination, hit points and flags, and moves it
 * toward a target one call at a time. setToPoint or setPurpose fix a target and precompute a step
 * size for each axis from speed. Each nextStep call then advances latLng by those steps and clamps
 * at the target, and isNotMove reports arrival. A single-permit semaphore guards the accessor
 * reads and writes of latLng, toPoint and purpose, so another thread can read a position while it
 * changes.
 */
package com.daldeno.tacticalpad;

import com.google.android.gms.maps.model.LatLng;

import java.util.Random;
import java.util.concurrent.Semaphore;

public class Bot {
	LatLng latLng;
	LatLng toPoint;
	int typeMarker;
	int live;
	int angleToFace;
	Double speed;
	String id_device;
	String title;
	Boolean deed;
	/**
	 * Increments in degrees that nextStep adds on each call. setToPoint and setPurpose recompute
	 * them so that both axes reach the target on the same call.
	 */
	Double count_step_latitude = 0.0;
	Double count_step_longitude = 0.0;
	Double distance_hide = 0.0;
	Double distance_attac = 0.0;
	Boolean defense = false;
	Boolean visible = true;
	Boolean object_protection = false;
	Bot purpose = null;
	/**
	 * Has one permit, so only one thread at a time is inside a guarded accessor of this bot.
	 */
	Semaphore sem_point_install = new Semaphore(1);
	
	public Double getDistance_attac() {
		return distance_attac;
	}

	public void setDistance_attac(Double distance_attac) {
		this.distance_attac = distance_attac;
	}

	public Bot getPurpose() {
		Bot result = null;
		try {
			sem_point_install.acquire();
			result = purpose;
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		sem_point_install.release();
		return result;
	}

	public Boolean getObject_protection() {
		return object_protection;
	}

	public void setObject_protection(Boolean object_protection) {
		this.object_protection = object_protection;
	}

	public Boolean getVisible() {
		return visible;
	}

	public void setVisible(Boolean visible) {
		this.visible = visible;
	}

	public void setDefense(Boolean defense) {
		this.defense = defense;
	}
	
	public Boolean getDefense() {
		return defense;
	}
	
	public Double getDistance_hide() {
		return distance_hide;
	}

	public void setDistance_hide(Double distance_hide) {
		this.distance_hide = distance_hide;
	}
	
	public Double getSpeed() {
		return speed;
	}

	public void setSpeed(Double speed) {
		this.speed = speed;
	}

	public int getLive() {
		return live;
	}

	public void setLive(int live) {
		this.live = live;
	}

	public int getAngleToFace() {
		return angleToFace;
	}

	public void setAngleToFace(int angleToFace) {
		this.angleToFace = angleToFace;
	}
	
	public LatLng getLatLng() {
		LatLng result = null;
		try {
			sem_point_install.acquire();
			result = latLng;
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		sem_point_install.release();
		return result;
	}

	public void setLatLng(LatLng latLng) {
		try {
			sem_point_install.acquire();
			this.latLng = latLng;
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		sem_point_install.release();
	}

	public int getTypeMarker() {
		return typeMarker;
	}

	public void setTypeMarker(int marker) {
		this.typeMarker = marker;
	}

	public String getId_device() {
		return id_device;
	}

	public void setId_device(String id_device) {
		this.id_device = id_device;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	/**
	 * A boxed argument binds to this overload and is unboxed, so null throws NullPointerException.
	 * A plain int binds to the int version instead.
	 */
	public void setTypeMarker(Integer marker) {
		this.typeMarker = marker;
	}
	
	public LatLng getToPoint() {
		LatLng result = null;
		try {
			sem_point_install.acquire();
			result = toPoint;
		} catch (InterruptedException e) {e.printStackTrace();}
		sem_point_install.release();
		return result;
	}

	/**
	 * latLng must be non-null because its coordinates are copied. toPoint starts as a separate
	 * copy of it, so a new bot reports no movement until a target is set.
	 */
	Bot(LatLng latLng){
		Random rand_num = new Random();
		Integer n = 0;
		this.latLng = latLng;
		// random 16-digit hex identifier
		this.id_device = "";
		for (int i=0;i<16;i++) {
			n = rand_num.nextInt(16);
			this.id_device += Integer.toHexString(n);
		}
		this.live = 100;
		this.toPoint = new LatLng(latLng.latitude, latLng.longitude);
		this.deed = false;
	}
	
	/**
	 * A null purpose parks the bot by making toPoint its current position. Otherwise toPoint
	 * becomes the purpose's current position and the step sizes are computed as in setToPoint. A
	 * null latLng changes nothing, and speed must be set first because it is unboxed in the
	 * division.
	 */
	public void setPurpose (Bot purpose){
		if (purpose == null) {
			try {
				sem_point_install.acquire();
				toPoint = latLng;
			} catch (InterruptedException e) {e.printStackTrace();}
			sem_point_install.release();
			return;
		} else {
			if (latLng != null) {
				try {
					sem_point_install.acquire();
					toPoint = purpose.getLatLng();
					count_step_latitude = Math.abs(latLng.latitude - toPoint.latitude)/speed;
					count_step_longitude = Math.abs(latLng.longitude - toPoint.longitude)/speed;
					if (count_step_latitude == 0) count_step_latitude = 1.0;
					if (count_step_longitude == 0) count_step_longitude = 1.0;
					if (count_step_latitude == count_step_longitude) {
						count_step_latitude = speed;
						count_step_longitude = speed;
					} else if (count_step_latitude > count_step_longitude) {
						count_step_longitude = Math.abs(latLng.longitude - toPoint.longitude)/count_step_latitude;
						count_step_latitude = speed;
					} else {
						count_step_latitude = Math.abs(latLng.latitude - toPoint.latitude)/count_step_longitude;
						count_step_longitude = speed;
					}
				} catch (InterruptedException e) {e.printStackTrace();}
				sem_point_install.release();
				return;
			}
		}
	}
	
	/**
	 * Splits speed across the axes: the axis with more distance moves speed per call, and the
	 * other moves its distance divided by that call count, so the path is straight. From (0,0) to
	 * (2,1) at speed 0.5, the counts are 4 and 2, so the steps become 0.5 and 1/4 = 0.25, and both
	 * axes land after 4 calls. A null target or null latLng leaves everything unchanged.
	 */
	public void setToPoint (LatLng toPoint){
		if (toPoint != null) {
			if (latLng != null) {
				try {
					sem_point_install.acquire();
					this.toPoint = toPoint;
					count_step_latitude = Math.abs(latLng.latitude - toPoint.latitude)/speed;
					count_step_longitude = Math.abs(latLng.longitude - toPoint.longitude)/speed;
					// A zero distance would give a zero call count and a division by zero below.
					// Using 1.0 makes that axis's step 0 instead: from (0,0) to (0,2) at speed
					// 0.5, the latitude step becomes 0/4 = 0.
					if (count_step_latitude == 0) count_step_latitude = 1.0;
					if (count_step_longitude == 0) count_step_longitude = 1.0;
					// Equal counts mean equal distances, so both axes move a full speed per call.
					// This branch also covers a target equal to the current position.
					if (count_step_latitude == count_step_longitude) {
						count_step_latitude = speed;
						count_step_longitude = speed;
					} else if (count_step_latitude > count_step_longitude) {
						count_step_longitude = Math.abs(latLng.longitude - toPoint.longitude)/count_step_latitude;
						count_step_latitude = speed;
					} else {
						count_step_latitude = Math.abs(latLng.latitude - toPoint.latitude)/count_step_longitude;
						count_step_longitude = speed;
					}
				} catch (InterruptedException e) {e.printStackTrace();}
				sem_point_install.release();
				return;
			}
		}
	}
	
	public Boolean isDeed() {
		return deed;
	}

	public void setDeed(Boolean deed) {
		this.deed = deed;
	}
	
	/**
	 * Exact double equality works because nextStep clamps onto the target coordinates. With a
	 * purpose set, the bot must also sit on the purpose's current position, so a purpose that
	 * moves makes this false again.
	 */
	public Boolean isNotMove() {
		if ((latLng.latitude==toPoint.latitude)&&(latLng.longitude==toPoint.longitude)) {
			if (purpose != null)
				if (!((latLng.latitude==purpose.getLatLng().latitude)&&(latLng.longitude==purpose.getLatLng().longitude))) return false;
			return true;
		} else return false;
	}
	
	/**
	 * Moves each axis toward toPoint, or toward the purpose's current position when one is set,
	 * and clamps so it never overshoots. At latitude 1.8 with step 0.5 toward 2.0, it lands on
	 * 2.0. Stores and returns the new position, or returns null when toPoint or latLng is null.
	 */
	public LatLng nextStep(){
		LatLng latLng_step = null;
		if ((toPoint != null)&&(latLng != null)) {
			Double latitude = latLng.latitude;
			Double longitude = latLng.longitude;
			if (purpose == null) {
				if (latitude < toPoint.latitude) {
					latitude += count_step_latitude;
					if (latitude > toPoint.latitude){
						latitude = toPoint.latitude;
					}
				} else {
					// Also reached when already level with the target; the clamp below then pulls
					// the coordinate back onto it.
					latitude -= count_step_latitude;
					if (latitude < toPoint.latitude){
						latitude = toPoint.latitude;
					}
				}
				if (longitude < toPoint.longitude) {
					longitude += count_step_longitude;
					if (longitude > toPoint.longitude){
						longitude = toPoint.longitude;
					}
				} else {
					longitude -= count_step_longitude;
					if (longitude < toPoint.longitude){
						longitude = toPoint.longitude;
					}
				}
			} else {
				// The target follows the purpose's live position, read through its guarded getter
				// on each comparison.
				if (latitude < purpose.getLatLng().latitude) {
					latitude += count_step_latitude;
					if (latitude > purpose.getLatLng().latitude){
						latitude = purpose.getLatLng().latitude;
					}
				} else {
					latitude -= count_step_latitude;
					if (latitude < purpose.getLatLng().latitude){
						latitude = purpose.getLatLng().latitude;
					}
				}
				if (longitude < purpose.getLatLng().longitude) {
					longitude += count_step_longitude;
					if (longitude > purpose.getLatLng().longitude){
						longitude = purpose.getLatLng().longitude;
					}
				} else {
					longitude -= count_step_longitude;
					if (longitude < purpose.getLatLng().longitude){
						longitude = purpose.getLatLng().longitude;
					}
				}
			}
			latLng_step = new LatLng(latitude, longitude);
			latLng = latLng_step;
		}
		return latLng_step;
	}
}
