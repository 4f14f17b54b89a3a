/*
 * Turns a stream of volume samples into a list of speaking intervals in epoch seconds, each stored
 * as a SpeakStatisticsData of begin and end time.
 */
package com.selmelia.tutormeetplussdk.utils

import com.selmelia.tutormeetplussdk.data.SpeakStatisticsData

class SpeakStatistics{

    val statisticsList = mutableListOf<SpeakStatisticsData>()

    private val VALID_SPEAKERVOLUME = 2

    /**
     * A beginTime of 0 means no interval is open.
     */
    private var beginTime = 0
    private var endTime = 0
    private var validTimes = 0
    private var invalidTimes = 0

    /**
     * Only the recorded intervals are cleared; an interval in progress keeps its counters.
     */
    fun clearStatisticsList(){
        statisticsList.clear()
    }

    // A speaking interval starts after two loud samples in a row and ends after two quiet ones
    fun add(speakVolume:Int){
        if(beginTime == 0){
            // Volume above 2 counts as speech; 2 or less counts as silence.
            if(speakVolume > VALID_SPEAKERVOLUME){
                validTimes++
                if(validTimes == 2){
                    beginTime = (System.currentTimeMillis()/1000).toInt()
                }
            }else{
                // A quiet sample before the second loud one restarts the count.
                validTimes = 0
            }
        }else{
            if(endTime == 0){
                if(speakVolume <= VALID_SPEAKERVOLUME){
                    invalidTimes++
                    if(invalidTimes == 2){
                        endTime = (System.currentTimeMillis()/1000).toInt()
                        // For samples 5, 5, 1, 4, 1, 1, the interval opens at the second 5, the 4
                        // resets the quiet count, and the last 1 records it; both ends are whole
                        // seconds, so they can be equal.
                        val statisticsData = SpeakStatisticsData(beginTime,endTime)
                        statisticsList.add(statisticsData)
                        beginTime = 0
                        endTime = 0
                        validTimes = 0
                        invalidTimes = 0
                    }
                }else{
                    invalidTimes = 0
                }
            }
        }
    }
}
