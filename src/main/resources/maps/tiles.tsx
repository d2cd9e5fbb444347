<?xml version="1.0" encoding="UTF-8"?>
<tileset version="1.2" name="tiles" tilewidth="70" tileheight="70" tilecount="406" columns="29">
 <image source="tiles.png" width="2048" height="1024"/>
 <tile id="0"><properties><property name="blocked" value="1"/></properties></tile>
 <tile id="2"><properties><property name="blocked" value="1"/></properties></tile>
 <tile id="3"><properties><property name="ladder" value="1"/></properties></tile>
 <tile id="4"><properties><property name="ladder" value="1"/><property name="ladder_end" value="1"/></properties></tile>
 <tile id="5"><properties><property name="weak" value="1"/><property name="blocked" value="1"/></properties></tile>
 <tile id="7"><properties><property name="destructible" value="1"/><property name="blocked" value="1"/></properties></tile>
 <tile id="8"><properties><property name="destructible" value="1"/><property name="itemblock" value="1"/><property name="item" value="9"/><property name="blocked" value="102"/><property name="worth" value="50"/></properties></tile>
 <tile id="9"><properties><property name="destructible" value="1"/><property name="itemblock" value="1"/><property name="box" value="1"/><property name="blocked" value="1"/></properties></tile>
 <tile id="10"><properties><property name="gate" value="0"/></properties></tile>
 <tile id="11"><properties><property name="gate" value="1"/></properties></tile>
 <tile id="12"><properties><property name="gate" value="2"/></properties></tile>
 <tile id="13"><properties><property name="gate" value="3"/></properties></tile>
 <tile id="14"><properties><property name="leftDoor" value="1"/></properties></tile>
 <tile id="19"><properties><property name="worth" value="10"/></properties></tile>
 <tile id="20"><properties><property name="worth" value="20"/></properties></tile>
 <tile id="21"><properties><property name="worth" value="50"/></properties></tile>
 <tile id="22"><properties><property name="worth" value="100"/></properties></tile>
 <tile id="23"><properties><property name="rightDoor" value="1"/></properties></tile>
 <tile id="28"><properties><property name="hidden" value="1"/></properties></tile>
 <tile id="29"><properties><property name="spike" value="0"/></properties></tile>
 <tile id="30"><properties><property name="cactus" value="true"/></properties></tile>
 <tile id="31"><properties><property name="collectible" value="9"/><property name="object" value="102"/><property name="worth" value="10"/></properties></tile>
 <tile id="32"><properties><property name="collectible" value="0"/><property name="object" value="102"/></properties></tile>
 <tile id="37"><properties><property name="collectible" value="13"/><property name="object" value="101"/></properties></tile>
 <tile id="38"><properties><property name="collectible" value="7"/><property name="object" value="100"/></properties></tile>
 <tile id="39"><properties><property name="treasure" value="1000"/></properties></tile>
 <tile id="40"><properties><property name="arrow" value="0"/></properties></tile>
 <tile id="41"><properties><property name="water" value="1"/></properties></tile>
 <tile id="42"><properties><property name="water" value="1"/><property name="surface" value="1"/></properties></tile>
 <tile id="43"><properties><property name="lethal" value="1"/></properties></tile>
 <tile id="44"><properties><property name="dive_zone" value="0"/></properties></tile>
 <tile id="45"><properties><property name="dive_zone" value="0"/><property name="surface" value="1"/></properties></tile>
 <tile id="48"><properties><property name="collectible" value="1"/><property name="object" value="102"/></properties></tile>
 <tile id="49"><properties><property name="collectible" value="2"/><property name="object" value="102"/></properties></tile>
 <tile id="61"><properties><property name="blocked" value="1"/><property name="coinBox" value="1"/></properties></tile>
 <tile id="62"><properties><property name="blocked" value="1"/></properties></tile>
 <tile id="142"><properties><property name="worth" value="5"/></properties></tile>
 <tile id="182"><properties><property name="dive_zone" value="0"/><property name="surface" value="1"/></properties></tile>
 <tile id="183"><properties><property name="dive_zone" value="0"/></properties></tile>
 <tile id="201"><properties><property name="dive_zone" value="1"/></properties></tile>
 <tile id="215"><properties><property name="dive_zone" value="1"/><property name="surface" value="1"/></properties></tile>
</tileset>
