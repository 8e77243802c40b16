/*
 * Loads the quiz tables from one data file into per-type quiz lists and two stage lists, then
 * serves the quiz for the current turn of a game. Rank mode picks a quiz type by weight and walks
 * a shuffled order of that type. Survival and chapter look up the entry for the play state's
 * current stage and find the quiz whose id it names. currentIndex acts as a cache: at -1 the next
 * getQuiz chooses a quiz, and later calls return that same quiz until advance or resetIndex sets
 * it back to -1. loadData must run before any quiz is served, and shuffleQuizzes before rank play,
 * or rank falls back to each type's first quiz.
 */
package kr.lorriren.quizwannaone;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import junit.framework.Assert;

import kr.lorriren.common.AppEvent;
import kr.lorriren.common.Models.MultipleChoiceQuiz;
import kr.lorriren.common.Models.Quiz;
import kr.lorriren.common.Models.StageQuiz;
import kr.lorriren.common.Types;
import kr.pridero.b.data.DataFile;
import kr.pridero.b.data.DataFileLoader;
import kr.pridero.b.data.DataRecord;
import kr.pridero.b.data.DataRecordGroup;
import kr.pridero.core.Engine;
import kr.pridero.core.WeightedRandom;

public class QuizManager
{
    /**
     * One list per quiz type, indexed by the type's code; the constructor creates all EQT_MAX of
     * them, so get(code) stays in range for any valid code.
     */
    protected ArrayList<ArrayList<Quiz>> quizzesByType = new ArrayList<ArrayList<Quiz>>( );

    protected ArrayList<StageQuiz> survivalQuizzes = new ArrayList<StageQuiz>( );
    protected ArrayList<StageQuiz> chapterQuizzes = new ArrayList<StageQuiz>( );

    /**
     * For each type, a shuffled list of positions into the matching quizzesByType list, filled by
     * shuffleQuizzes.
     */
    protected ArrayList<ArrayList<Integer>> shuffledIndices = new ArrayList<ArrayList<Integer>>( );

    /**
     * For each type, how far rank play has walked that type's shuffled list; advance increments it
     * and wraps it to 0.
     */
    protected Integer[] currentIndices = null;
    protected boolean loaded = false;
    protected WeightedRandom randomPicker = null;
    protected int currentType = -1;
    /**
     * Position inside the currentType list of the quiz being served; -1 means none is chosen yet.
     */
    protected int currentIndex = -1;

    public QuizManager( )
    {
        // Every per-type structure is sized to EQT_MAX, and each cursor starts at 0.
        currentIndices = new Integer[Types.QuizType.EQT_MAX.getCode( )];

        for ( int i = 0; i < Types.QuizType.EQT_MAX.getCode( ); i++ )
        {
            quizzesByType.add( new ArrayList<Quiz>( ) );

            shuffledIndices.add( new ArrayList<Integer>( ) );

            currentIndices[i] = 0;
        }

        // 문제 유형별 출제 가중치
        randomPicker = new WeightedRandom( );
        // The four weights total 470 + 570 + 60 + 60 = 1160; a first type is drawn below so rank
        // play has one before its first advance.
        randomPicker.addEntry( 470, Types.QuizType.EQT_OX.getCode( ) );
        randomPicker.addEntry( 570, Types.QuizType.EQT_MULTIPLE.getCode( ) );
        randomPicker.addEntry( 60, Types.QuizType.EQT_SUBJECTIVE.getCode( ) );
        randomPicker.addEntry( 60, Types.QuizType.EQT_REMIND.getCode( ) );
        currentType = randomPicker.pick( );
    }

    public void resetIndex( )
    {
        // Clears only the cached choice; the type and the per-type cursors are kept.
        currentIndex = -1;
    }

    public void loadData( )
    {
        // Guarded so a later call reads nothing again; loaded is set only once the loader yields a
        // DataFile.
        if ( true != loaded )
        {
            // groupNames and typeList are parallel arrays: entry i of one pairs with entry i of
            // the other. Multiple choice is read separately because its rows carry four example
            // columns and become MultipleChoiceQuiz.
            String[] groupNames = new String[]{"ox$", "subjective$", "remind$"};
            Types.QuizType[] typeList = new Types.QuizType[]{Types.QuizType.EQT_OX, Types.QuizType.EQT_SUBJECTIVE, Types.QuizType.EQT_REMIND};

            DataFileLoader fileLoader = (DataFileLoader) Engine.getResources( ).load( "Data/WannaOne.ED" );
            if ( null != fileLoader )
            {
                DataFile dataFile = fileLoader.getDataFile( );
                if ( null != dataFile )
                {
                    for ( int i = 0; i < groupNames.length; i++ )
                    {
                        DataRecordGroup group = dataFile.getGroup( groupNames[i] );

                        // Each group fills the list at its own type's code, so the order of
                        // groupNames has to match typeList.
                        fillQuizList( quizzesByType.get( typeList[i].getCode( ) ), group );
                    }

                    DataRecordGroup group = dataFile.getGroup( "multiple$" );
                    loadMultipleQuizzes( group );

                    loaded = true;
                }
                else
                {
                    Assert.assertNotNull( "workbook is not exist", null );
                }


                // The stage groups are read after the per-type lists, and the loader is unloaded
                // only after every group is read.
                DataRecordGroup group = dataFile.getGroup( "stage$" );
                loadSurvivalQuizzes( group );

                group = dataFile.getGroup( "chapter$" );
                loadChapterQuizzes( group );

                Engine.getResources( ).unload( fileLoader );
            }
            else
            {
                Assert.assertNotNull( "QuizTable ED is not exist " + Engine.getResources( ).getStatus( ), null );
            }
        }
    }

    public void shuffleQuizzes( )
    {
        for ( int i = 0; i < Types.QuizType.EQT_MAX.getCode( ); i++ )
        {
            // Clearing first leaves only the order written by this shuffle.
            shuffledIndices.get( i ).clear( );

            WeightedRandom wRandom = new WeightedRandom( );
            wRandom.shuffleIndices( quizzesByType.get( i ), shuffledIndices.get( i ) );
        }
    }

    /**
     * Returns null for rows whose Open is 0, and callers drop those. stage holds the stage number
     * (the record name, which must parse as an int), quizId the quiz id and quizType the quiz type
     * code.
     */
    protected StageQuiz parseStageQuiz( DataRecord dataRecord )
    {
        StageQuiz result = null;

        if ( 0 != dataRecord.getVariant( "Open" ).getInt( ) )
        {
            result = new StageQuiz( );

            result.stage = Integer.parseInt( dataRecord.getName( ) );
            result.quizId = dataRecord.getVariant( "Seq" ).getInt( );

            String quizType = dataRecord.getVariant( "Type" ).getString( );
            // A Type text other than these four names leaves quizType as it was on the new
            // StageQuiz.
            if ( quizType.compareTo( "ox" ) == 0 )
            {
                result.quizType = Types.QuizType.EQT_OX.getCode( );
            }
            else if ( quizType.compareTo( "multiple" ) == 0 )
            {
                result.quizType = Types.QuizType.EQT_MULTIPLE.getCode( );
            }
            else if ( quizType.compareTo( "subjective" ) == 0 )
            {
                result.quizType = Types.QuizType.EQT_SUBJECTIVE.getCode( );
            }
            else if ( quizType.compareTo( "remind" ) == 0 )
            {
                result.quizType = Types.QuizType.EQT_REMIND.getCode( );
            }
        }

        return result;
    }

    protected void loadChapterQuizzes( DataRecordGroup dataRecordGroup )
    {
        for ( int recordIndex = 0; recordIndex < dataRecordGroup.getRecordCount( ); recordIndex++ )
        {
            DataRecord dataRecord = dataRecordGroup.getRecord( recordIndex );

            StageQuiz stageQuiz = parseStageQuiz( dataRecord );
            if ( null != stageQuiz )
            {
                chapterQuizzes.add( stageQuiz );
            }
        }

        // Sorted by stage number ascending so list position follows stage order: records named 3,
        // 1, 2 sort to 1, 2, 3, and play stage 0 reads stage 1's entry.
        Collections.sort( chapterQuizzes, new Comparator( )
        {
            @Override
            public int compare( Object o, Object t1 )
            {
                return compareByNumber( (StageQuiz)o, (StageQuiz)t1 );
            }

            public int compareByNumber( StageQuiz o, StageQuiz t1 )
            {
                return o.stage > t1.stage ? 1 : -1;
            }
        } );
    }

    protected void loadSurvivalQuizzes( DataRecordGroup dataRecordGroup )
    {
        for ( int recordIndex = 0; recordIndex < dataRecordGroup.getRecordCount( ); recordIndex++ )
        {
            DataRecord dataRecord = dataRecordGroup.getRecord( recordIndex );

            StageQuiz stageQuiz = parseStageQuiz( dataRecord );
            if ( null != stageQuiz )
            {
                survivalQuizzes.add( stageQuiz );
            }
        }

        // The same sort for survival, so getQuiz and advance can index this list by the zero-based
        // play stage.
        Collections.sort( survivalQuizzes, new Comparator( )
        {
            @Override
            public int compare( Object o, Object t1 )
            {
                return compareByNumber( (StageQuiz)o, (StageQuiz)t1 );
            }

            public int compareByNumber( StageQuiz o, StageQuiz t1 )
            {
                return o.stage > t1.stage ? 1 : -1;
            }
        } );
    }

    /**
     * letters collects the answer's and the reference's letters for the keyboard. A record name
     * that isn't an integer throws NumberFormatException.
     */
    protected void fillQuizList( ArrayList<Quiz> quizList, DataRecordGroup dataRecordGroup )
    {
        for ( int recordIndex = 0; recordIndex < dataRecordGroup.getRecordCount( ); recordIndex++ )
        {
            DataRecord dataRecord = dataRecordGroup.getRecord( recordIndex );

            // Every row becomes a Quiz; Reference is optional, while Subject, Answer, Desc,
            // Examiner and Point are read from each row.
            Quiz item = new Quiz( );

            item.id = Integer.parseInt( dataRecord.getName( ) );
            item.question = dataRecord.getVariant( "Subject" ).getString( );
            item.answer = dataRecord.getVariant( "Answer" ).getString( );
            item.letters = "";

            if ( true == dataRecord.hasVariant( "Reference" ) )
            {
                // Only rows with a Reference column get letters. Without one they stay an empty
                // string.
                String originalText = item.answer + dataRecord.getVariant( "Reference" ).getString( );

                // 정답과 참고 문구의 글자를 공백 없이 중복 없이 모음
                String targetText = originalText.trim( ).replaceAll( "\\r\\n|\\r|\\n|\\s", "" );
                // Keeps the first occurrence of each character in order: answer "AB A" with
                // reference "BC" joins to "AB ABC", whitespace removal gives "ABABC", and letters
                // ends as "ABC". Each character is checked against the letters gathered so far.
                for ( int i = 0; i < targetText.length( ); i++ )
                {
                    boolean alreadyExist = false;
                    for ( int j = 0; j < item.letters.length( ); j++ )
                    {
                        if ( item.letters.charAt( j ) == targetText.charAt( i ) )
                        {
                            alreadyExist = true;
                            break;
                        }
                    }

                    if ( false == alreadyExist )
                    {
                        item.letters += targetText.charAt( i );
                    }
                }
            }

            item.description = dataRecord.getVariant( "Desc" ).getString( );
            item.examiner = dataRecord.getVariant( "Examiner" ).getString( );
            item.point = dataRecord.getVariant( "Point" ).getInt( );

            quizList.add( item );
        }
    }

    /**
     * The four example columns are the choices. Rows are appended to the multiple-choice list.
     */
    protected void loadMultipleQuizzes( DataRecordGroup dataRecordGroup )
    {
        for ( int recordIndex = 0; recordIndex < dataRecordGroup.getRecordCount( ); recordIndex++ )
        {
            DataRecord dataRecord = dataRecordGroup.getRecord( recordIndex );

            MultipleChoiceQuiz item = new MultipleChoiceQuiz( );

            // The record name is the id that stage entries refer to through quizId.
            item.id = Integer.parseInt( dataRecord.getName( ) );
            item.question = dataRecord.getVariant( "Subject" ).getString( );
            item.answer = dataRecord.getVariant( "Answer" ).getString( );
            item.example1 = dataRecord.getVariant( "Example1" ).getString( );
            item.example2 = dataRecord.getVariant( "Example2" ).getString( );
            item.example3 = dataRecord.getVariant( "Example3" ).getString( );
            item.example4 = dataRecord.getVariant( "Example4" ).getString( );

            item.description = dataRecord.getVariant( "Desc" ).getString( );
            item.examiner = dataRecord.getVariant( "Examiner" ).getString( );
            item.point = dataRecord.getVariant( "Point" ).getInt( );

            quizzesByType.get( Types.QuizType.EQT_MULTIPLE.getCode( ) ).add( item );
        }
    }

    public Quiz getQuiz( Types.GameType gameType )
    {
        if ( -1 == currentIndex )
        {
            if ( Types.GameType.EGT_RANK == gameType )
            {
                // Rank maps the type's cursor through its shuffled order: cursor 2 over a shuffled
                // list [5, 0, 3] gives position 3. If the shuffled list is no longer than the
                // cursor, position 0 is used.
                int quizIndex = currentIndices[currentType];

                currentIndex = 0;
                if ( shuffledIndices.get( currentType ).size( ) > quizIndex )
                {
                    currentIndex = shuffledIndices.get( currentType ).get( quizIndex );
                }
            }
            else if ( Types.GameType.EGT_SURVIVAL == gameType )
            {
                currentIndex = 0;

                // Stage is zero-based and picks a sorted survival entry. Its quizType switches the
                // type, and the item whose id equals count is chosen. When no id matches, or the
                // stage is out of range, the item at index 0 is used.
                if ( survivalQuizzes.size( ) > AppContext.getPlay( ).getStage( ) )
                {
                    StageQuiz stageQuiz = survivalQuizzes.get( AppContext.getPlay( ).getStage( ) );
                    currentType = stageQuiz.quizType;

                    for ( int i = 0; i < quizzesByType.get( currentType ).size( ); i++ )
                    {
                        if ( quizzesByType.get( currentType ).get( i ).id == stageQuiz.quizId )
                        {
                            currentIndex = i;
                            break;
                        }
                    }
                }
            }
            else if ( Types.GameType.EGT_CHAPTER == gameType )
            {
                // Chapter works like survival, except that a stage past the end of the chapter
                // list fails an assertion.
                currentIndex = 0;

                if ( chapterQuizzes.size( ) > AppContext.getPlay( ).getStage( ) )
                {
                    StageQuiz stageQuiz = chapterQuizzes.get( AppContext.getPlay( ).getStage( ) );
                    currentType = stageQuiz.quizType;

                    for ( int i = 0; i < quizzesByType.get( currentType ).size( ); i++ )
                    {
                        if ( quizzesByType.get( currentType ).get( i ).id == stageQuiz.quizId )
                        {
                            currentIndex = i;
                            break;
                        }
                    }
                }
                else
                {
                    Assert.assertNotNull( "Chapter size is overed" + gameType, null );
                }
            }
            else
            {
                Assert.assertNotNull( "GameType is not exist" + gameType, null );
            }
        }

        // These checks fail through Assert before the lookup; the final get still throws if
        // currentIndex is past the end of the chosen list.
        if ( null == quizzesByType )
        {
            Assert.assertNotNull( String.format( "m_vecQuiz is null type:%d idx:%d", currentType, currentIndex ), null );
        }

        if ( 0 == quizzesByType.size( ) )
        {
            Assert.assertNotNull( String.format( "0 == m_vecQuiz.size() type:%d idx:%d", currentType, currentIndex ), null );
        }

        if ( 0 == quizzesByType.get( currentType ).size( ) )
        {
            Assert.assertNotNull( String.format( "0 == m_vecQuiz.get(m_nCurQuizType) type:%d idx:%d", currentType, currentIndex ), null );
        }

        return quizzesByType.get( currentType ).get( currentIndex );
    }

    public Quiz getAnswerItem( Types.GameType gameType )
    {
        // Returns the same cached quiz that getQuiz returns for the current turn.
        return getQuiz( gameType );
    }

    public int getChapterCount( )
    {
        // Counts only chapter rows kept by parseStageQuiz, since closed rows are dropped.
        return chapterQuizzes.size( );
    }

    public int getCurrentType( )
    {
        return currentType;
    }

    public void advance( Types.GameType gameType )
    {
        if ( Types.GameType.EGT_RANK == gameType )
        {
            // Rank picks the next type by weight and advances only that type's cursor, wrapping at
            // the type's list size: with 10 quizzes, a cursor at 9 becomes 0.
            currentType = randomPicker.pick( );
            int nextIndex = currentIndices[currentType] + 1;
            if ( quizzesByType.get( currentType ).size( ) <= nextIndex )
            {
                nextIndex = 0;
            }
            currentIndices[currentType] = nextIndex;
        }
        else if ( gameType == Types.GameType.EGT_SURVIVAL )
        {
            // The stage grows only if a next entry exists; on the last one, for example stage 29
            // of 30 entries, it stays and PREPARED_QUIZ_END is dispatched with the game type code,
            // which GameScene reads as arg1.
            if ( survivalQuizzes.size( ) > AppContext.getPlay( ).getStage( ) + 1 )
            {
                AppContext.getPlay( ).addStage( 1 );
            }
            else
            {
                Engine.getEvents( ).dispatch( AppEvent.EAPP_QUIZ_PREPARED_QUIZ_END.getCode( ), gameType.getCode( ) );
            }
        }
        else if ( gameType == Types.GameType.EGT_CHAPTER )
        {
            if ( chapterQuizzes.size( ) > AppContext.getPlay( ).getStage( ) + 1 )
            {
                AppContext.getPlay( ).addStage( 1 );
            }
            else
            {
                Engine.getEvents( ).dispatch( AppEvent.EAPP_QUIZ_PREPARED_QUIZ_END.getCode( ), gameType.getCode( ) );
            }
        }

        // Cleared for every game type, so the next getQuiz chooses again.
        resetIndex( );
    }
}
