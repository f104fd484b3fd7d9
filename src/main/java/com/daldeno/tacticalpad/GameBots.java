/*
 * Generates bots for two sides around the player's location, resolves shots between them, and
 * gives orders to the opponent side. getNextMyBot and getNextOpponentBot must run after
 * setMyLocation. Each call places one bot, my bots 0.01 degrees toward the equator and opponent
 * bots 0.01 degrees north, until the count given to the constructor is reached. Each bot is stored
 * in botMy or botOpponent, keyed by its device id. bootAttac works out damage from the range and
 * cover tables shared with the generators, and marks a killed bot with MARKER_DEED.
 * botToAutoCommand reads these maps: its first call deploys opponent bots around their officer,
 * and later calls send each standing opponent bot toward a target taken from botMy.
 */
package com.daldeno.tacticalpad;

import static com.daldeno.tacticalpad.FullscreenActivity.MARKER_OFFICER;
import static com.daldeno.tacticalpad.FullscreenActivity.MARKER_SNIPER;
import static com.daldeno.tacticalpad.FullscreenActivity.MARKER_MACHINE_GUNNER;
import static com.daldeno.tacticalpad.FullscreenActivity.MARKER_SCOUT;
import static com.daldeno.tacticalpad.FullscreenActivity.MARKER_INFANTRYMAN;
import static com.daldeno.tacticalpad.FullscreenActivity.MARKER_NEUTRAL;
import static com.daldeno.tacticalpad.FullscreenActivity.MARKER_DEED;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;

public class GameBots {

    /**
     * Anchor for bot spawning. Both getNext methods read its latitude and longitude without a null
     * check, so setMyLocation must be called before either of them.
     */
    LatLng myLocation;
    Boolean first_start = true;

    /**
     * Upper limits from the constructor. The generate counters below count the bots already made,
     * and each getNext method returns null once its counter reaches its limit.
     */
    Integer countMyBots = 0;
    Integer countOpponentBots = 0;
    /**
     * The generate counters also set spawn spacing: even counts spread east and odd counts spread
     * west, by 0.008 degrees times the count halved.
     */
    Integer generateMyBots = 0;
    Integer generateOpponentBots = 0;
    /**
     * Scales table speeds from the speed array into degrees. A table value of 50 gives 50 *
     * 0.00001 = 0.0005 degrees, the step that botToAutoCommand multiplies when it offsets target
     * points.
     */
    Double speed_correction = 0.00001;

    /**
     * Spawn offsets in degrees. 0.01 of latitude is about 1113 m. 0.008 of longitude is about 890
     * m at the equator and less toward the poles, because meridians converge.
     */
    Double install_bot_correction_lat = 0.01;
    Double install_bot_correction_lng = 0.008;

    /**
     * Set when this side's first bot is made its officer. The flags are never cleared, and later
     * type draws reject MARKER_OFFICER, so each side gets exactly one officer.
     */
    Boolean officer_install_My = false;
    Boolean sniper_install_My = false;
    Boolean mashine_guner_install_My = false;

    /**
     * Opponent counterpart of the officer flag above, used by getNextOpponentBot.
     */
    Boolean officer_install_Op = false;
    Boolean sniper_install_Op = false;
    Boolean mashine_guner_install_Op = false;

    Boolean officer_my_lost = false;
    Boolean officer_op_lost = false;

    /**
     * True until the first botToAutoCommand call, which clears it and runs the one-time deployment
     * branch instead of target selection. No method of this class sets it back to true.
     */
    Boolean first_bot_command = true;

    /**
     * Per-type tables indexed by the numeric type marker value, seven entries each. This one holds
     * speed in table units, which speed_correction converts to degrees.
     */
    int[] speed = {0, 50, 20, 30, 20, 35, 50 };

    /**
     * Maximum shot range in metres by attacker type. bootAttac scales damage from 100 at point
     * blank down to 0 at this range.
     */
    Double[] distance_attac = {0.0, 100.0, 600.0, 300.0, 300.0, 200.0, 20.0 };
    /**
     * Cover by target type. bootAttac subtracts it from the scaled damage, so a shot whose damage
     * does not exceed it does nothing.
     */
    Double[] distance_hide = {0.0, 0.0, 80.0, 0.0, 50.0, 0.0, 0.0 };

    /**
     * Marker maps handed in by setMarkerDataMy and setMarkerDataOpponent. They stay null until
     * those setters run.
     */
    private Map<String, Marker> markerMapMy = null;
    private Map<String, String> idDeviceMapMy = null;
    /**
     * Registry of generated bots keyed by Bot.getId_device(). The generators, bootAttac and
     * botToAutoCommand all read or change the bots held here.
     */
    private Map<String, Bot> botMy = null;

    private Map<String, Marker> markerMapOpponent = null;
    private Map<String, String> idDeviceMapOpponent = null;
    private Map<String, Bot> botOpponent = null;

    LinkedBlockingQueue<ListCommand> listCommand;

    /**
     * Allocates empty bot maps and leaves the marker maps and the command queue null until their
     * setters run. The officer flags and first_bot_command keep their field defaults.
     */
    public GameBots(Integer countMyBots, Integer countOpponentBots) {
        this.countMyBots = countMyBots;
        this.countOpponentBots = countOpponentBots;

        generateMyBots = 0;
        generateOpponentBots = 0;

        botMy = new HashMap<String, Bot>();
        botOpponent = new HashMap<String, Bot>();

        first_start = true;

        listCommand = null;
    }

    public void setListCommand(LinkedBlockingQueue<ListCommand> cmd){
        listCommand = cmd;
    }
    public Boolean getFirstStart() {
        return first_start;
    }
    public void setFirstStart(Boolean st) {
        first_start = st;
    }

    /**
     * Later calls change where subsequent bots spawn, but not bots already placed, because each
     * spawn LatLng is built from the values at generation time.
     */
    public void setMyLocation(LatLng myLocation) {
        this.myLocation = myLocation;
    }
    /**
     * Расчет расстояния между двумя точками   для Андроида
     * @param pto1 первая точка (широта, долгота)
     * @param pto2 вторая точка (широта, долгота)
     * @param radius Радиус сферы, если не задан(0), то радиус Земли
     * @return Расстояние между двумя точками
     */
    public Double getDistancePointToPoint(LatLng pto1, LatLng pto2, Double radius) {
        // Spherical law of cosines: angle = acos(sin φ1 sin φ2 + cos φ1 cos φ2 cos Δλ), multiplied
        // by the radius. For (0,0) to (0,1) the angle is π/180 ≈ 0.017453 rad, which gives about
        // 111,319 m with the default radius.
        Double Longi, Lati, Longi2, Lati2;
        Double distantion;
        // Compares the unboxed value, so a null radius throws NullPointerException instead of
        // falling back to the default.
        if (radius == 0) radius = 6378135D;
        //если радиус не задан, то  радиус Земли = 6378.135км
        Double rads = Math.PI / 180D;
        Lati = pto1.latitude * rads;          //перевод в радианы
        Longi = pto1.longitude * rads;
        Lati2 = pto2.latitude * rads;
        Longi2 = pto2.longitude * rads;
        // Math.min caps the cosine at 1.0. For nearly identical points, rounding can push it
        // slightly above 1, where acos would return NaN; with the cap, equal points give 0.
        distantion = Math.acos(Math.min(1.0, Math.sin(Lati) * Math.sin(Lati2)
                + Math.cos(Lati) * Math.cos(Lati2) * Math.cos(Longi2 - Longi)));

        if (distantion < 0) {
            distantion += Math.PI;      //отрицательный угол дополняется на pi
        }
        distantion = distantion * radius;      //в метрах
        return distantion;
    }

     /**
      * Draws names.length times but keeps only the last draw, so the result is one uniform pick
      * from the ten names. A new Random is created on every call.
      */
     String getRandomName() {
        String[] names = {"Kat", "Black", "White", "Strong", "Fast", "Cheerful", "Killer", "Wolf", "God of war", "Fighter" };

        int index=0;
        Random r = new Random();

        for(int i=0; i<names.length; i++){
            index = r.nextInt(names.length);
        }
        return names[index];
    }


    /**
     * Builds this side's next bot, registers it in botMy and returns it, or returns null without
     * changing state once countMyBots bots exist. count_type_bots is the exclusive upper bound of
     * the random type draw; with zero or less, no draw happens and the bot becomes
     * MARKER_INFANTRYMAN.
     */
    public Bot getNextMyBot(Integer count_type_bots){

        Bot bot = null;

        if(countMyBots>generateMyBots) {

            Double latitude;
            // Moves 0.01 degrees toward the equator: subtracted in the northern hemisphere, added
            // when latitude is zero or negative.
            if(myLocation.latitude>0)
                latitude = myLocation.latitude - install_bot_correction_lat;
            else
                latitude = myLocation.latitude + install_bot_correction_lat;

            Boolean LeftRight = true;
            // Integer division halves the count. Counts 0 and 1 both land on myLocation's
            // longitude, 2 and 3 at +0.008 and -0.008, and 4 at +0.016.
            if((generateMyBots % 2)>0)
                LeftRight = false;

            Double longtitude_deff;

            if(LeftRight)
                longtitude_deff = install_bot_correction_lng * (generateMyBots/2);
            else
                longtitude_deff = 0.0 - install_bot_correction_lng * (generateMyBots/2);

            Double longitude = myLocation.longitude + longtitude_deff;

            LatLng latLng = new LatLng(latitude, longitude);

            bot = new Bot(latLng);

            int typeMarker = 0;
            // The first bot generated on this side is always the officer.
            if(!officer_install_My){
                typeMarker = MARKER_OFFICER;
                officer_install_My = true;
            }
            else {

                Random r = new Random();
                // на последнем шаге офицер (1) выпадать не должен, перебросить
                for(int i=0; i<count_type_bots; ){
                    typeMarker = r.nextInt(count_type_bots);
                    if((i==(count_type_bots-1))&&(typeMarker==MARKER_OFFICER))
                        continue;
                    else
                        i++;
                }
            }

            // A draw of 0, or no draw at all, becomes MARKER_INFANTRYMAN.
            if(typeMarker==0)
                typeMarker = MARKER_INFANTRYMAN;

            bot.setTypeMarker(typeMarker);

            bot.setTitle(getRandomName());

            Double speed;
            // Types at or beyond the seven-entry speed table fall back to 25 table units, which is
            // 0.00025 degrees.
            if(typeMarker>=this.speed.length)
                speed = 25 * speed_correction;
            else
                speed = this.speed[typeMarker] * speed_correction;

            bot.setSpeed(speed);

            // put replaces any earlier bot with the same device id, while the counter still
            // advances.
            botMy.put(bot.getId_device(), bot);

            generateMyBots+=1;
        }
        return bot;
    }


    /**
     * Opponent counterpart of getNextMyBot, with three differences. Latitude always rises by 0.01
     * regardless of hemisphere. Only the officer starts visible. Attack range and cover are copied
     * from the tables onto the bot.
     */
    public Bot getNextOpponentBot(Integer count_type_bots){

        Bot bot;

        if(countOpponentBots>generateOpponentBots) {
            // In the northern hemisphere this puts the two sides 0.02 degrees apart, about 2226 m.
            // In the southern hemisphere both sides get the same latitude, since getNextMyBot also
            // adds 0.01 there.
            Double latitude = myLocation.latitude + install_bot_correction_lat;

            Boolean LeftRight = true;
            if((generateOpponentBots % 2)>0)
                LeftRight = false;

            Double longtitude_deff;

            if(LeftRight)
                longtitude_deff = install_bot_correction_lng * (generateOpponentBots/2);
            else
                longtitude_deff = 0.0 - install_bot_correction_lng * (generateOpponentBots/2);

            Double longitude = myLocation.longitude + longtitude_deff;

            LatLng latLng = new LatLng(latitude, longitude);

            bot = new Bot(latLng);

            int typeMarker = 0;
            // Once the officer exists, types are drawn as in getNextMyBot and the bot starts
            // hidden. bootAttac makes it visible when it shoots or is shot.
            if(officer_install_Op) {
                Random r = new Random();

                // на последнем шаге офицер (1) выпадать не должен, перебросить
                for(int i=0; i<count_type_bots; ){
                    typeMarker = r.nextInt(count_type_bots);
                    if((i==(count_type_bots-1))&&(typeMarker==MARKER_OFFICER))
                        continue;
                    else
                        i++;
                }
                bot.setVisible(false);                // спрятать ботов
            }
            else {
                typeMarker = MARKER_OFFICER;
                officer_install_Op = true;
                bot.setVisible(true);
            }

            if(typeMarker==0)
                typeMarker = MARKER_INFANTRYMAN;

            bot.setTypeMarker(typeMarker);
            bot.setTitle(getRandomName());

            // Indexes the tables directly, so the type must be below seven here. The speed lookup
            // below, by contrast, has a fallback.
            bot.setDistance_attac(distance_attac[typeMarker]);
            bot.setDistance_hide(distance_hide[typeMarker]);

            Double speed;
            if(typeMarker>=this.speed.length)
                speed = 25 * speed_correction;
            else
                speed = this.speed[typeMarker] * speed_correction;

            bot.setSpeed(speed);
            botOpponent.put(bot.getId_device(), bot);

            generateOpponentBots+=1;
        }
        else{
            bot = null;
        }
        return bot;
    }

    /**
     * Stores the caller's map references as given, so later changes the caller makes to those maps
     * are seen through these fields.
     */
    void setMarkerDataMy(Map<String, Marker> markerMap, Map<String, String> idDeviceMap){
        markerMapMy = markerMap;
        idDeviceMapMy = idDeviceMap;
    }

    void setMarkerDataOpponent(Map<String, Marker> markerMap, Map<String, String> idDeviceMap){
        markerMapOpponent = markerMap;
        idDeviceMapOpponent = idDeviceMap;
    }

    /**
     * Returns the map itself, so a caller's changes, such as removing a bot, affect what bootAttac
     * targets reach and what botToAutoCommand iterates.
     */
    public  Map<String, Bot> getBotMy(){
        return botMy;
    }
    public  Map<String, Bot> getBotOpponent(){
        return botOpponent;
    }


    /**
     * Resolves one shot from botAttac at botAttaced and returns botAttaced only when that shot
     * kills it. It returns null when either bot is null or dead, the target is out of range, cover
     * absorbs the damage, or the target survives. Range comes from the attacker's current type and
     * cover from the target's type.
     */
    public Bot bootAttac(Bot botAttac, Bot botAttaced){
        Bot bot = null;

        if ((botAttac != null) && (botAttaced != null))
            if ((botAttac.isDeed()==false) && (botAttaced.isDeed()==false)) {
                // A radius of 0.0 selects the Earth radius, so the distance is in metres, matching
                // distance_attac.
                Double distance = getDistancePointToPoint(botAttac.getLatLng(), botAttaced.getLatLng(), 0.0);
                Double distance_max_attac = distance_attac[botAttac.getTypeMarker()];
                if (distance_max_attac >= distance) {   //  проверка на дальность стрельбы, в зависимости atac
                    // A zero distance is raised to 1 m before the damage formula. For an attacker
                    // with zero range, the divisor below is then 0, damage becomes negative
                    // infinity, and nothing is dealt.
                    if (distance == 0)
                        distance = 1.0;

                    // Any shot in range reveals both bots, even one that then deals no damage.
                    botAttaced.setVisible(true);
                    botAttac.setVisible(true);

                    // Damage falls linearly from 100 at 0 m to 0 at full range, then cover is
                    // subtracted. Example: a range of 600 m and a distance of 150 m give 100 -
                    // 150/6 = 75; a target cover of 50 leaves 25.
                    Double attac_level =  distance_max_attac/100.0;   // преобразование в проценты
                    attac_level = 100.0 - distance/attac_level;  // уменьшение урона с дистанцией
                    Double distance_hide_this = distance_hide[botAttaced.getTypeMarker()];
                    attac_level -= distance_hide_this;
                    if(attac_level>0) {

                        // A defending target that is standing still takes half damage. Here 25
                        // becomes 12.5, and the int cast on the new life truncates, so 100 - 12.5
                        // leaves 87.
                        if((botAttaced.getDefense())&&(botAttaced.isNotMove()))
                            attac_level /= 2;

                        botAttaced.setLive((int) (botAttaced.getLive() - attac_level));     // снятие уровня здоровья

                        // Re-typing to MARKER_DEED drops the bot from the per-type counts in
                        // botToAutoCommand, while the deed flag keeps it out of every target
                        // search.
                        if (botAttaced.getLive() <= 0) {
                            botAttaced.setDeed(true);
                            botAttaced.setTypeMarker(MARKER_DEED);
                            bot = botAttaced;
                        }
                    }
                }
            }
        return bot;
    }

    public Marker botsAtack(){
        return null;
    }

    /**
     * Empties both maps but keeps the generate counters, officer flags and first_bot_command.
     * Later getNext calls therefore stay capped by the old totals, and no new officer is made.
     */
    public void clearBots(){
        botMy.clear();
        botOpponent.clear();
    }

    /**
     * Gives orders to the opponent side only. The first call deploys every opponent bot around the
     * officer's position by setting defence, protection and target points. Each later call counts
     * the surviving types and sends each opponent bot that is standing still and alive toward a
     * bot from botMy, through setPurpose and setToPoint.
     */
    public void botToAutoCommand(){

        // The live_* counts are filled only by the later-call branch. The plain counters and
        // *_position flags are filled only by the first-call branch.
        int live_officer = 0;
        int live_machine_guner = 0;
        int live_sniper = 0;
        int live_scout = 0;
        int live_infant = 0;
        int live_neutral = 0;
        int sniper = 0;                                           // переменные для разветыления
        int sniper_position = 0;
        int machine_guner = 0;
        int scout = 0;
        int scout_position = 0;
        int infant = 0;
        int neutral = 0;
        int neutral_position = 0;
        Bot bot_attaced = null;
        int unit_search = 0;
        Boolean machine_guner_Defense = false;

        if(first_bot_command)
        {
            first_bot_command = false;

            // Stays null when botOpponent holds no officer, yet the second loop reads it for every
            // other type, so deployment needs an officer in the map. With several officers, the
            // last one iterated wins.
            LatLng point_officer = null;

            for (HashMap.Entry<String, Bot> entryOpponent : botOpponent.entrySet()) {
                Bot bot_this = entryOpponent.getValue();
                if (bot_this != null) {
                    switch (bot_this.getTypeMarker()) {
                        case MARKER_OFFICER:{
                            LatLng new_pos = bot_this.getLatLng();
                            bot_this.setDefense(true);
                            // The officer's own target lies three speed steps north, but
                            // point_officer keeps its current position, so the others form up
                            // where the officer stood. For a speed of 0.0005, three steps are
                            // 0.0015 degrees, about 167 m.
                            bot_this.setToPoint(new LatLng(new_pos.latitude + (bot_this.getSpeed() * 3), new_pos.longitude));
                            point_officer = bot_this.getLatLng();
                            break;
                        }
                        case MARKER_SNIPER:
                            sniper++;                  // Sniper
                            break;
                        case MARKER_MACHINE_GUNNER:
                            machine_guner++;               // Mashine Guner
                            break;
                        case MARKER_SCOUT:
                            scout++;               // Scout
                            break;
                        case MARKER_INFANTRYMAN:
                            infant++;              //  Pehota
                            break;
                        case MARKER_NEUTRAL:
                            neutral++;                 // Neutral
                            break;
                        default:
                            break;
                    }
                }
            }

            // Placement uses the totals counted in the loop above. Which bot counts as first of
            // its type follows HashMap iteration order, which is not tied to insertion order.
            for (HashMap.Entry<String, Bot> entryOpponent : botOpponent.entrySet()) {
                Bot bot_this = entryOpponent.getValue();
                if (bot_this != null) {
                    switch (bot_this.getTypeMarker()) {
                        case MARKER_SNIPER:
                            // The first sniper joins the officer when there is no machine gunner.
                            // With two or more snipers and a machine gunner, the first sniper
                            // guards two steps north of the officer. Every other sniper moves five
                            // steps north of where it stands.
                            if ((machine_guner == 0) && (sniper_position == 0)) { // Если нет защиты
                                // расположиться рядом
                                bot_this.setDefense(true);
                                bot_this.setToPoint(point_officer);
                                sniper_position = 1;
                            } else if ((sniper > 1) && (machine_guner > 0) && (sniper_position== 0)) {   // если снайпер дубль и есть защита
                                // расположиться сзади пуламетчика
                                bot_this.setObject_protection(true);
                                bot_this.setDefense(true);
                                bot_this.setToPoint(new LatLng(point_officer.latitude + (bot_this.getSpeed() * 2), point_officer.longitude));
                                sniper_position = 1;
                            } else {
                                // расположиться впереди
                                bot_this.setDefense(true);
                                bot_this.setToPoint(new LatLng(bot_this.getLatLng().latitude + (bot_this.getSpeed() * 5), bot_this.getLatLng().longitude));
                            }
                            break;
                        case MARKER_MACHINE_GUNNER:
                            // The first machine gunner iterated guards the officer's spot. Each
                            // further machine gunner moves five speed steps south of its own
                            // position.
                            if(!machine_guner_Defense){   // первого оставить рядом для защиты офицера
                                bot_this.setObject_protection(true);
                                bot_this.setToPoint(point_officer);
                                bot_this.setDefense(true);
                                machine_guner_Defense = true;
                            }
                            else {
                                // расположиться впереди
                                bot_this.setDefense(true);
                                bot_this.setToPoint(new LatLng(bot_this.getLatLng().latitude - (bot_this.getSpeed() * 5), bot_this.getLatLng().longitude));
                            }
                            break;
                        case MARKER_SCOUT:
                            // With no machine gunners or snipers, every scout guards the officer.
                            // Otherwise the first scout goes fifteen steps south of the officer,
                            // and the rest go twenty steps south of themselves.
                            if ((machine_guner == 0) &&  (sniper == 0)) { // Если нет пулемётчиков и снайперов
                                // расположиться рядом
                                bot_this.setObject_protection(true);
                                bot_this.setDefense(true);
                                bot_this.setToPoint(point_officer);
                            } else {
                                if(scout_position == 0) {
                                    // расположиться сзади
                                    bot_this.setDefense(true);
                                    bot_this.setToPoint(new LatLng(point_officer.latitude - (bot_this.getSpeed() * 15), point_officer.longitude));
                                    scout_position = 1;
                                }
                                else{                   // Если защита занята, то зайти во фланг
                                    bot_this.setDefense(true);
                                    bot_this.setToPoint(new LatLng(bot_this.getLatLng().latitude - (bot_this.getSpeed() * 20), bot_this.getLatLng().longitude));
                                }
                            }
                            break;
                        case MARKER_INFANTRYMAN:
                            // With no machine gunner, sniper or scout, infantry guard the officer.
                            // Otherwise each goes five steps south of the officer and fifteen
                            // steps east or west, on the side of the officer's longitude it
                            // already stands on; a bot at the same longitude goes west.
                            if ((machine_guner == 0) && (sniper == 0) && (scout == 0)) { // Если нет никакой защиты
                                // расположиться рядом
                                bot_this.setObject_protection(true);
                                bot_this.setDefense(true);
                                bot_this.setToPoint(point_officer);
                            } else {
                                if (bot_this.getLatLng().longitude > point_officer.longitude) {
                                    bot_this.setDefense(true);
                                    bot_this.setToPoint(new LatLng(point_officer.latitude - (bot_this.getSpeed() * 5), point_officer.longitude + (bot_this.getSpeed() * 15)));
                                }
                                else{
                                    bot_this.setDefense(true);
                                    bot_this.setToPoint(new LatLng(point_officer.latitude - (bot_this.getSpeed() * 5), point_officer.longitude - (bot_this.getSpeed() * 15)));
                                }
                            }
                            break;
                        case MARKER_NEUTRAL:
                            Double latitude = 0.0;
                            Double longitude = 0.0;
                            bot_this.setDefense(true);
                            // Neutrals alternate east and west of the officer by three steps, in
                            // iteration order: first east, second west, third east.
                            if(neutral_position == 0){
                                latitude = point_officer.latitude;
                                longitude = point_officer.longitude + (bot_this.getSpeed() * 3);
                                neutral_position = 1;
                            }
                            else{
                                latitude = point_officer.latitude;
                                longitude = point_officer.longitude - (bot_this.getSpeed() * 3);
                                neutral_position=0;
                            }
                            bot_this.setToPoint(new LatLng(latitude, longitude));
                            break;
                        default:
                            break;
                    }

                }
            }
        }
        else{      // если не первый запуск

            // Dead bots carry MARKER_DEED from bootAttac and fall to default, so these counts
            // cover only living bots.
            for (HashMap.Entry<String, Bot> entryOpponent : botOpponent.entrySet()) {       // найти кто выжил
                Bot bot_this = entryOpponent.getValue();
                if (bot_this != null) {
                    switch (bot_this.getTypeMarker()) {
                        case MARKER_OFFICER:{
                            live_officer++;
                            break;
                        }
                        case MARKER_SNIPER:
                            live_sniper++;
                            break;
                        case MARKER_MACHINE_GUNNER:
                            live_machine_guner++;
                            break;
                        case MARKER_SCOUT:

                            live_scout++;
                            break;
                        case MARKER_INFANTRYMAN:
                            live_infant++;
                            break;
                        case MARKER_NEUTRAL:
                            live_neutral++;
                            break;
                        default:
                            break;
                    }
                }
            }

            for (HashMap.Entry<String, Bot> entryOpponent : botOpponent.entrySet()) {       // обновим приказы
                Bot bot_this = entryOpponent.getValue();

                // Only bots that are standing still and alive get new orders, so a moving bot
                // keeps its current order until it stops.
                if((bot_this != null) && bot_this.isNotMove() && (!bot_this.isDeed())) {

                    switch (bot_this.getTypeMarker()) {
                        case MARKER_OFFICER:{

                            // The officer stays put while any other fighting type on its side is
                            // alive, and only hunts once all of them are gone.
                            if((live_infant!=0) || (live_machine_guner!=0) || (live_neutral!=0) ||(live_scout!=0) || (live_sniper!=0))
                                break;

                            bot_attaced = null;
                            unit_search = 0;

                            // Two-pass search. Pass 0 considers only preferred types and pass 1
                            // any living bot in botMy. The loop ends after the first pass that
                            // finds a target, or after pass 1, leaving the order unchanged when
                            // botMy has no living bot.
                            while(true){
                                for (HashMap.Entry<String, Bot> entryAttaced : botMy.entrySet()) {

                                    if(!entryAttaced.getValue().isDeed())
                                        switch (unit_search) {
                                            case 0:
                                                if ((entryAttaced.getValue().getTypeMarker() == MARKER_INFANTRYMAN) || (entryAttaced.getValue().getTypeMarker() == MARKER_NEUTRAL)) {    //  Пехота & Neutral
                                                    if (bot_attaced == null)
                                                        bot_attaced = entryAttaced.getValue();
                                                    else {
                                                        // A candidate counts as nearer only when it is
                                                        // strictly closer in both latitude and longitude
                                                        // difference, not by true distance, so the first
                                                        // candidate can stay chosen. Example: with the
                                                        // current pick at dLat 0.002 and dLng 0.001, a
                                                        // candidate at dLat 0.001 and dLng 0.003 does not
                                                        // replace it.
                                                        if(Math.abs(bot_this.getLatLng().latitude-entryAttaced.getValue().getLatLng().latitude) < Math.abs(bot_this.getLatLng().latitude-bot_attaced.getLatLng().latitude))
                                                            if(Math.abs(bot_this.getLatLng().longitude-entryAttaced.getValue().getLatLng().longitude) < Math.abs(bot_this.getLatLng().longitude-bot_attaced.getLatLng().longitude)){
                                                                bot_attaced = entryAttaced.getValue();
                                                            }

                                                    }
                                                }
                                                break;
                                            default:
                                                if (bot_attaced == null)
                                                    bot_attaced = entryAttaced.getValue();
                                                else {
                                                    if(Math.abs(bot_this.getLatLng().latitude-entryAttaced.getValue().getLatLng().latitude) < Math.abs(bot_this.getLatLng().latitude-bot_attaced.getLatLng().latitude))
                                                        if(Math.abs(bot_this.getLatLng().longitude-entryAttaced.getValue().getLatLng().longitude) < Math.abs(bot_this.getLatLng().longitude-bot_attaced.getLatLng().longitude)){
                                                            bot_attaced = entryAttaced.getValue();
                                                        }

                                                }
                                                break;
                                        }
                                }
                                // bot_attaced is not reset between passes, but it is still null
                                // whenever pass 1 runs, because pass 0 only falls through when
                                // nothing matched.
                                if((bot_attaced != null)||(unit_search == 1)) {
                                    if(bot_attaced != null) {
                                        bot_this.setPurpose(bot_attaced);
                                        bot_this.setToPoint(bot_attaced.getLatLng());
                                    }
                                    break;
                                }
                                unit_search = 1;   // повторить поиск для всех типов ботов
                            }

                            break;
                        }
                        // Snipers, machine gunners and scouts all prefer the enemy's snipers,
                        // machine gunners and scouts in pass 0, then fall back to any living bot,
                        // with the same two-pass search as the officer.
                        case MARKER_SNIPER:
                            bot_attaced = null;
                            unit_search = 0;

                            while(true){
                                for (HashMap.Entry<String, Bot> entryAttaced : botMy.entrySet()) {
                                    if(!entryAttaced.getValue().isDeed())
                                        switch (unit_search) {
                                            case 0:
                                                if ((entryAttaced.getValue().getTypeMarker() == MARKER_SNIPER) || (entryAttaced.getValue().getTypeMarker() == MARKER_MACHINE_GUNNER) ||
                                                        (entryAttaced.getValue().getTypeMarker() == MARKER_SCOUT)) {    // Machine Guner & Scout & Sniper
                                                    if (bot_attaced == null)
                                                        bot_attaced = entryAttaced.getValue();
                                                    else {
                                                        if(Math.abs(bot_this.getLatLng().latitude-entryAttaced.getValue().getLatLng().latitude) < Math.abs(bot_this.getLatLng().latitude-bot_attaced.getLatLng().latitude))
                                                            if(Math.abs(bot_this.getLatLng().longitude-entryAttaced.getValue().getLatLng().longitude) < Math.abs(bot_this.getLatLng().longitude-bot_attaced.getLatLng().longitude))
                                                                bot_attaced = entryAttaced.getValue();
                                                    }
                                                }
                                                break;
                                            default:
                                                if (bot_attaced == null)
                                                    bot_attaced = entryAttaced.getValue();
                                                else {
                                                    if(Math.abs(bot_this.getLatLng().latitude-entryAttaced.getValue().getLatLng().latitude) < Math.abs(bot_this.getLatLng().latitude-bot_attaced.getLatLng().latitude))
                                                        if(Math.abs(bot_this.getLatLng().longitude-entryAttaced.getValue().getLatLng().longitude) < Math.abs(bot_this.getLatLng().longitude-bot_attaced.getLatLng().longitude))
                                                            bot_attaced = entryAttaced.getValue();
                                                }
                                                break;
                                        }
                                }
                                if((bot_attaced != null)||(unit_search == 1)) {
                                    if(bot_attaced != null) {
                                        bot_this.setPurpose(bot_attaced);
                                        bot_this.setToPoint(bot_attaced.getLatLng());
                                    }
                                    break;
                                }
                                unit_search = 1;   // повторить поиск для всех типов ботов
                            }

                            break;
                        // Same preference and search as the sniper case above.
                        case MARKER_MACHINE_GUNNER:
                            bot_attaced = null;
                            unit_search = 0;

                            while(true){
                                for (HashMap.Entry<String, Bot> entryAttaced : botMy.entrySet()) {
                                    if(!entryAttaced.getValue().isDeed())
                                        switch (unit_search) {
                                            case 0:
                                                if ((entryAttaced.getValue().getTypeMarker() == MARKER_SNIPER) || (entryAttaced.getValue().getTypeMarker() == MARKER_MACHINE_GUNNER) ||
                                                        (entryAttaced.getValue().getTypeMarker() == MARKER_SCOUT)) {    // Machine Guner & Scout & Sniper
                                                    if (bot_attaced == null)
                                                        bot_attaced = entryAttaced.getValue();
                                                    else {
                                                        if(Math.abs(bot_this.getLatLng().latitude-entryAttaced.getValue().getLatLng().latitude) < Math.abs(bot_this.getLatLng().latitude-bot_attaced.getLatLng().latitude))
                                                            if(Math.abs(bot_this.getLatLng().longitude-entryAttaced.getValue().getLatLng().longitude) < Math.abs(bot_this.getLatLng().longitude-bot_attaced.getLatLng().longitude))
                                                                bot_attaced = entryAttaced.getValue();
                                                    }
                                                }
                                                break;
                                            default:
                                                if (bot_attaced == null)
                                                    bot_attaced = entryAttaced.getValue();
                                                else {
                                                    if(Math.abs(bot_this.getLatLng().latitude-entryAttaced.getValue().getLatLng().latitude) < Math.abs(bot_this.getLatLng().latitude-bot_attaced.getLatLng().latitude))
                                                        if(Math.abs(bot_this.getLatLng().longitude-entryAttaced.getValue().getLatLng().longitude) < Math.abs(bot_this.getLatLng().longitude-bot_attaced.getLatLng().longitude))
                                                            bot_attaced = entryAttaced.getValue();
                                                }
                                                break;
                                        }
                                }
                                if((bot_attaced != null)||(unit_search == 1)) {
                                    if(bot_attaced != null) {
                                        bot_this.setPurpose(bot_attaced);
                                        bot_this.setToPoint(bot_attaced.getLatLng());
                                    }
                                    break;
                                }
                                unit_search = 1;   // повторить поиск для всех типов ботов
                            }
                            break;
                        // Same preference and search as the sniper and machine gunner cases.
                        case MARKER_SCOUT:
                            bot_attaced = null;
                            unit_search = 0;

                            while(true){
                                for (HashMap.Entry<String, Bot> entryAttaced : botMy.entrySet()) {     //  приоритет стрельбы по военным юнитам
                                    if(!entryAttaced.getValue().isDeed())
                                        switch (unit_search) {
                                            case 0:
                                                if ((entryAttaced.getValue().getTypeMarker() == MARKER_SNIPER) || (entryAttaced.getValue().getTypeMarker() == MARKER_MACHINE_GUNNER) ||
                                                        (entryAttaced.getValue().getTypeMarker() == MARKER_SCOUT)) {    // Machine Guner & Scout & Sniper
                                                    if (bot_attaced == null)
                                                        bot_attaced = entryAttaced.getValue();
                                                    else {
                                                        if(Math.abs(bot_this.getLatLng().latitude-entryAttaced.getValue().getLatLng().latitude) < Math.abs(bot_this.getLatLng().latitude-bot_attaced.getLatLng().latitude))
                                                            if(Math.abs(bot_this.getLatLng().longitude-entryAttaced.getValue().getLatLng().longitude) < Math.abs(bot_this.getLatLng().longitude-bot_attaced.getLatLng().longitude)) {
                                                                bot_attaced = entryAttaced.getValue();
                                                            }
                                                    }
                                                }
                                                break;
                                            default:
                                                if (bot_attaced == null)
                                                    bot_attaced = entryAttaced.getValue();
                                                else {
                                                    if(Math.abs(bot_this.getLatLng().latitude-entryAttaced.getValue().getLatLng().latitude) < Math.abs(bot_this.getLatLng().latitude-bot_attaced.getLatLng().latitude))
                                                        if(Math.abs(bot_this.getLatLng().longitude-entryAttaced.getValue().getLatLng().longitude) < Math.abs(bot_this.getLatLng().longitude-bot_attaced.getLatLng().longitude)) {
                                                            bot_attaced = entryAttaced.getValue();
                                                        }
                                                }
                                                break;
                                        }
                                }
                                if((bot_attaced != null)||(unit_search == 1)) {  // Если не найдено военных, то передать приоритет всем целям
                                    if(bot_attaced != null) {
                                        bot_this.setPurpose(bot_attaced);
                                        bot_this.setToPoint(bot_attaced.getLatLng());
                                    }
                                    break;
                                }
                                unit_search = 1;   // повторить поиск для всех типов ботов
                            }

                            break;
                        // Infantry prefer infantry and neutrals, as the officer does.
                        case MARKER_INFANTRYMAN:
                            bot_attaced = null;
                            unit_search = 0;

                            while(true){
                                for (HashMap.Entry<String, Bot> entryAttaced : botMy.entrySet()) {
                                    if(!entryAttaced.getValue().isDeed())
                                        switch (unit_search) {
                                            case 0:
                                                if ((entryAttaced.getValue().getTypeMarker() == MARKER_INFANTRYMAN) || (entryAttaced.getValue().getTypeMarker() == MARKER_NEUTRAL)) {    // Пехота & Neutral
                                                    if (bot_attaced == null)
                                                        bot_attaced = entryAttaced.getValue();
                                                    else {
                                                        if(Math.abs(bot_this.getLatLng().latitude-entryAttaced.getValue().getLatLng().latitude) < Math.abs(bot_this.getLatLng().latitude-bot_attaced.getLatLng().latitude))
                                                            if(Math.abs(bot_this.getLatLng().longitude-entryAttaced.getValue().getLatLng().longitude) < Math.abs(bot_this.getLatLng().longitude-bot_attaced.getLatLng().longitude))
                                                                bot_attaced = entryAttaced.getValue();
                                                    }
                                                }
                                                break;
                                            default:
                                                if (bot_attaced == null)
                                                    bot_attaced = entryAttaced.getValue();
                                                else {
                                                    if(Math.abs(bot_this.getLatLng().latitude-entryAttaced.getValue().getLatLng().latitude) < Math.abs(bot_this.getLatLng().latitude-bot_attaced.getLatLng().latitude))
                                                        if(Math.abs(bot_this.getLatLng().longitude-entryAttaced.getValue().getLatLng().longitude) < Math.abs(bot_this.getLatLng().longitude-bot_attaced.getLatLng().longitude))
                                                            bot_attaced = entryAttaced.getValue();
                                                }
                                                break;
                                        }
                                }
                                if((bot_attaced != null)||(unit_search == 1)) {
                                    if(bot_attaced != null) {
                                        bot_this.setPurpose(bot_attaced);
                                        bot_this.setToPoint(bot_attaced.getLatLng());
                                    }
                                    break;
                                }
                                unit_search = 1;   // повторить поиск для всех типов ботов
                            }

                            break;
                        case MARKER_NEUTRAL:
                            // A neutral acts only once no infantry, machine gunner, scout or
                            // sniper of its side is alive. Unlike the officer, it does not wait
                            // for other neutrals. It then searches as infantry do.
                            if((live_infant==0) && (live_machine_guner==0)&& (live_scout==0) && (live_sniper==0)) {   // Если не осталось боевых юнитов

                                bot_attaced = null;
                                unit_search = 0;

                                while(true){
                                    for (HashMap.Entry<String, Bot> entryAttaced : botMy.entrySet()) {
                                        if(!entryAttaced.getValue().isDeed())
                                            switch (unit_search) {
                                                case 0:
                                                    if ((entryAttaced.getValue().getTypeMarker() == MARKER_INFANTRYMAN) || (entryAttaced.getValue().getTypeMarker() == MARKER_NEUTRAL)) {    // Пехота & Neutral
                                                        if (bot_attaced == null)
                                                            bot_attaced = entryAttaced.getValue();
                                                        else {
                                                            if(Math.abs(bot_this.getLatLng().latitude-entryAttaced.getValue().getLatLng().latitude) < Math.abs(bot_this.getLatLng().latitude-bot_attaced.getLatLng().latitude))
                                                                if(Math.abs(bot_this.getLatLng().longitude-entryAttaced.getValue().getLatLng().longitude) < Math.abs(bot_this.getLatLng().longitude-bot_attaced.getLatLng().longitude))
                                                                    bot_attaced = entryAttaced.getValue();
                                                        }
                                                    }
                                                    break;
                                                default:
                                                    if (bot_attaced == null)
                                                        bot_attaced = entryAttaced.getValue();
                                                    else {
                                                        if(Math.abs(bot_this.getLatLng().latitude-entryAttaced.getValue().getLatLng().latitude) < Math.abs(bot_this.getLatLng().latitude-bot_attaced.getLatLng().latitude))
                                                            if(Math.abs(bot_this.getLatLng().longitude-entryAttaced.getValue().getLatLng().longitude) < Math.abs(bot_this.getLatLng().longitude-bot_attaced.getLatLng().longitude))
                                                                bot_attaced = entryAttaced.getValue();
                                                    }
                                                    break;
                                            }
                                    }
                                    if((bot_attaced != null)||(unit_search == 1)) {
                                        if(bot_attaced != null) {
                                            bot_this.setPurpose(bot_attaced);
                                            bot_this.setToPoint(bot_attaced.getLatLng());
                                        }
                                        break;
                                    }
                                    unit_search = 1;   // повторить поиск для всех типов ботов
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }
}
