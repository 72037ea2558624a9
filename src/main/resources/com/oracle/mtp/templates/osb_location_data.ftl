<?xml version="1.0" encoding="UTF-8"?>
<con:locationData xmlns:con="http://www.bea.com/wli/config/project"/>
