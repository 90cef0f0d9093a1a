{"time":"2014-04-15T04:00:00Z","temperature":24,"description":"clear","clouds":"clear","windSpeed":2,"windDirection":180,"visibility":"unlimited"}
