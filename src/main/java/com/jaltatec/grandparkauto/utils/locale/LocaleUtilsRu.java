/*
 * Supplies the Russian interface text by filling the string fields and the name and description
 * holders that the class inherits from LocaleUtils. Nothing is computed. The constructor runs the
 * base constructor first and then overwrites fields, so any field not assigned here keeps whatever
 * value the base class gave it. Entries reached through achievNames and bonusTypes are changed in
 * place through their setters rather than replaced. Several values are %s format templates or
 * sentence fragments meant to be joined, so their slot order and spacing matter to whoever fills
 * them.
 */
package com.jaltatec.grandparkauto.utils.locale;

/**
 * The locale is carried entirely by inherited fields, so this subclass adds no members of its own
 * and only differs from the base class in the values it stores.
 */
public class LocaleUtilsRu extends LocaleUtils {

    public LocaleUtilsRu() {
        // super() must complete first: achievNames and bonusTypes are dereferenced below, so they
        // must already be non-null when this constructor body runs, or the first setName call
        // throws a NullPointerException.
        super();
        // The short labels below are lowercase words, unlike the uppercase button captions further
        // down.
        controllability = "управляемость";
        durability = "прочность";
        speed = "скорость";
        bonus = "бонус";
        points = "очки";

        // Upgrade names and descriptions come in pairs numbered 1 to 17. Each group of three is
        // one effect at levels 1 to 3, and the description states that level's strength. For
        // example, amul5 says 25% less damage, between 10% for amul4 and 50% for amul6.
        amul1Name = "Замедление времени ур.1";
        // The embedded \n forces a fixed line break, so the description always renders as two
        // lines wherever this string is shown.
        amul1Desc = "Добавляет 1с к общему\nвремени прохождения уровня";
        amul2Name = "Замедление времени ур.2";
        amul2Desc = "Добавляет 2с к общему\nвремени прохождения уровня";
        amul3Name = "Замедление времени ур.3";
        amul3Desc = "Добавляет 3с к общему\nвремени прохождения уровня";
        amul4Name = "Уменьшение повреждений ур.1";
        amul4Desc = "Уменьшает общий уровень\nповреждений машины на 10%";
        amul5Name = "Уменьшение повреждений ур.2";
        amul5Desc = "Уменьшает общий уровень\nповреждений машины на 25%";
        amul6Name = "Уменьшение повреждений ур.3";
        amul6Desc = "Уменьшает общий уровень\nповреждений машины на 50%";
        // The parking-zone upgrade grows by 5%, 15% and 25% across its three levels. The damage
        // and parking figures are percentages, matching the "%" unit given to BONUS2 and BONUS3
        // near the end of the constructor.
        amul7Name = "Упрощенная парковка ур.1";
        amul7Desc = "Увеличивает парковочную зону на 5%";
        amul8Name = "Упрощенная парковка ур.2";
        amul8Desc = "Увеличивает парковочную зону на 15%";
        amul9Name = "Упрощенная парковка ур.3";
        amul9Desc = "Увеличивает парковочную зону на 25%";
        // Traffic reduction grows linearly across levels: 10%, 20% and 30%.
        amul10Name = "Свободный траффик ур.1";
        amul10Desc = "Снижает плотность движения машин\nна дорогах на 10%";
        amul11Name = "Свободный траффик ур.2";
        amul11Desc = "Снижает плотность движения машин\nна дорогах на 20%";
        amul12Name = "Свободный траффик ур.3";
        amul12Desc = "Снижает плотность движения машин\nна дорогах на 30%";
        // The two token-keeping levels lower the star threshold from 4 stars to 3 stars. This sits
        // alongside tip37, which says a 5-star result never costs a token.
        amul13Name = "Сохрани жетон ур.1";
        amul13Desc = "Вы не теряете жетон,\nесли проходите уровень на 4 звезды";
        amul14Name = "Сохрани жетон ур.2";
        amul14Desc = "Вы не теряете жетон,\nесли проходите уровень на 3 звезды";
        // The last three upgrades have a single level each, so their names carry no level suffix.
        amul15Name = "Больше жетонов";
        amul15Desc = "Увеличивает порог ежедневного\nвосстановления жетонов";
        amul16Name = "Больше цветов";
        amul16Desc = "Расширяет цветовую палитру\nмоделей автомобилей";
        amul17Name = "Открытие уровней";
        amul17Desc = "Понижает требования\nдля открытия новых уровней";

        // Boost names and descriptions are numbered 1 to 9: three scoring categories (time,
        // durability, parking precision), each at +1, +3 and +5 points.
        boost1Name = "Время +1";
        // The category name is quoted with escaped double quotes inside the Java literal. The
        // Russian noun changes form with the number ("балл" for 1 and 3, "баллов" for 5), so each
        // text is written out in full rather than built from one template.
        boost1Desc = "Добавляет 1 балл в категорию\n\"Время\" при подсчете очков";
        boost2Name = "Время +3";
        boost2Desc = "Добавляет 3 балла в категорию\n\"Время\" при подсчете очков";
        boost3Name = "Время +5";
        boost3Desc = "Добавляет 5 баллов в категорию\n\"Время\" при подсчете очков";
        boost4Name = "Прочность +1";
        boost4Desc = "Добавляет 1 балл в категорию\n\"Прочность\" при подсчете очков";
        boost5Name = "Прочность +3";
        boost5Desc = "Добавляет 3 балла в категорию\n\"Прочность\" при подсчете очков";
        boost6Name = "Прочность +5";
        boost6Desc = "Добавляет 5 баллов в категорию\n\"Прочность\" при подсчете очков";
        boost7Name = "Точность +1";
        boost7Desc = "Добавляет 1 балл в категорию\n\"Точности парковки\" при подсчете очков";
        boost8Name = "Точность +3";
        boost8Desc = "Добавляет 3 балла в категорию\n\"Точности парковки\" при подсчете очков";
        boost9Name = "Точность +5";
        boost9Desc = "Добавляет 5 баллов в категорию\n\"Точности парковки\" при подсчете очков";

        // The token, described here as spent on each start or restart of a level, is the resource
        // referred to by the upgrade, dialog and tip texts below.
        jettonName = "Жетон";
        jettonDesc = "Каждый раз когда вы начинаете или\nпереигрываете уровень, вы тратите жетон";

        // Shop captions are uppercase. curText is the abbreviation shown for the credit currency.
        itemPurchasedText = "КУПЛЕН";
        unlockText = "ОТКРЫТЬ";
        buyText = "КУПИТЬ";
        cancelText = "ОТМЕНИТЬ";
        curText = "кр";

        // Titles and descriptions are set on exactly 40 achievement entries, ACHIEV1 through
        // ACHIEV40, each receiving one setName and one setDesc call.
        achievNames.ACHIEV1.setName("Первая охота (время)");
        achievNames.ACHIEV1.setDesc("Получите первые 100 баллов в категории времени");
        achievNames.ACHIEV2.setName("Первая охота (повреждения)");
        achievNames.ACHIEV2.setDesc("Получите первые 100 баллов в категории повреждений");
        achievNames.ACHIEV3.setName("Первая охота (точность)");
        achievNames.ACHIEV3.setDesc("Получите первые 100 баллов в категории точности парковки");
        achievNames.ACHIEV4.setName("Парковщик");
        achievNames.ACHIEV4.setDesc("Пройдите уровень идеально");
        achievNames.ACHIEV5.setName("Мастер парковки");
        achievNames.ACHIEV5.setDesc("Пройдите 3 уровня идеально");
        achievNames.ACHIEV6.setName("Эксперт парковки");
        achievNames.ACHIEV6.setDesc("Пройдите 5 уровней идеально");
        achievNames.ACHIEV7.setName("Рожденный парковаться");
        achievNames.ACHIEV7.setDesc("Пройдите 10 уровней идеально");
        achievNames.ACHIEV8.setName("Рожденный парковаться правильно");
        achievNames.ACHIEV8.setDesc("Пройдите 20 уровней идеально");
        achievNames.ACHIEV9.setName("Избранный");
        achievNames.ACHIEV9.setDesc("Пройдите 36 уровней идеально");
        // Entries 10 through 20 cover stars, heavy damage, last-second finishes, restart counts in
        // a session, and crashes. Their thresholds (for example 10, 25 and 50 restarts) appear
        // only in the text.
        achievNames.ACHIEV10.setName("А теперь без рук");
        achievNames.ACHIEV10.setDesc("Получите одну звезду за уровень");
        achievNames.ACHIEV11.setName("Звездопад");
        achievNames.ACHIEV11.setDesc("Получите первые 5 звезд за уровень");
        achievNames.ACHIEV12.setName("Огонь, вода и медные трубы");
        achievNames.ACHIEV12.setDesc("Пройдите уровень с повреждениями более 90%");
        achievNames.ACHIEV13.setName("Придержите дверь");
        achievNames.ACHIEV13.setDesc("Пройдите уровень с 1 или 0 оставшимися секундами");
        achievNames.ACHIEV14.setName("Вундеркинд");
        achievNames.ACHIEV14.setDesc("Пройдите уровень без рестартов на 4 и более звезд");
        achievNames.ACHIEV15.setName("Еще один и всё");
        achievNames.ACHIEV15.setDesc("Сделайте больше 10 рестартов на уровне за 1 сессию");
        achievNames.ACHIEV16.setName("День сурка");
        achievNames.ACHIEV16.setDesc(" Сделайте больше 25 рестартов на уровне за 1 сессию");
        achievNames.ACHIEV17.setName("Мама говорит я особенный");
        achievNames.ACHIEV17.setDesc("Сделайте больше 50 рестартов на уровне за 1 сессию");
        achievNames.ACHIEV18.setName("Дорогой, ты будешь ругаться");
        achievNames.ACHIEV18.setDesc("Разбейте машину");
        achievNames.ACHIEV19.setName("Камикадзе");
        achievNames.ACHIEV19.setDesc("Разбейте машину с одного удара");
        achievNames.ACHIEV20.setName("Не твой день");
        achievNames.ACHIEV20.setDesc("Нанесите сильные повреждения полицейской машине (60% и больше)");
        // Entries 21 to 27 name the chapters one to seven in order, and entry 28 is finishing the
        // game.
        achievNames.ACHIEV21.setName("Первая глава пройдена");
        achievNames.ACHIEV21.setDesc("Пройдите первую главу");
        achievNames.ACHIEV22.setName("Вторая глава пройдена");
        achievNames.ACHIEV22.setDesc("Пройдите вторую главу");
        achievNames.ACHIEV23.setName("Третья глава пройдена");
        achievNames.ACHIEV23.setDesc("Пройдите третью главу");
        achievNames.ACHIEV24.setName("Четвертая глава пройдена");
        achievNames.ACHIEV24.setDesc("Пройдите четвертую главу");
        achievNames.ACHIEV25.setName("Пятая глава пройдена");
        achievNames.ACHIEV25.setDesc("Пройдите пятую главу");
        achievNames.ACHIEV26.setName("Шестая глава пройдена");
        achievNames.ACHIEV26.setDesc("Пройдите шестую главу");
        achievNames.ACHIEV27.setName("Седьмая глава пройдена");
        achievNames.ACHIEV27.setDesc("Пройдите седьмую главу");
        achievNames.ACHIEV28.setName("И это всё?");
        achievNames.ACHIEV28.setDesc("Пройдите игру");
        // Entries 29 to 35 repeat the seven chapters with a 5-star requirement, so chapter n maps
        // to entry 28 + n. For example, chapter 3 maps to ACHIEV31.
        achievNames.ACHIEV29.setName("Первая глава на 5 звезд");
        achievNames.ACHIEV29.setDesc("Пройдите первую главу на 5 звезд");
        achievNames.ACHIEV30.setName("Вторая глава на 5 звезд");
        achievNames.ACHIEV30.setDesc("Пройдите вторую главу на 5 звезд");
        achievNames.ACHIEV31.setName("Третья глава на 5 звезд");
        achievNames.ACHIEV31.setDesc("Пройдите третью главу на 5 звезд");
        achievNames.ACHIEV32.setName("Четвертая глава на 5 звезд");
        achievNames.ACHIEV32.setDesc("Пройдите четвертую главу на 5 звезд");
        achievNames.ACHIEV33.setName("Пятая глава на 5 звезд");
        achievNames.ACHIEV33.setDesc("Пройдите пятую главу на 5 звезд");
        achievNames.ACHIEV34.setName("Шестая глава на 5 звезд");
        achievNames.ACHIEV34.setDesc("Пройдите шестую главу на 5 звезд");
        achievNames.ACHIEV35.setName("Седьмая глава на 5 звезд");
        achievNames.ACHIEV35.setDesc("Пройдите седьмую главу на 5 звезд");
        achievNames.ACHIEV36.setName("Последний жидон");
        achievNames.ACHIEV36.setDesc("Пройдите игру без докупки жетонов");
        // The two purchase achievements state their credit amounts only in text: 5000 for ACHIEV37
        // and 80000 for ACHIEV38.
        achievNames.ACHIEV37.setName("Мой герой");
        achievNames.ACHIEV37.setDesc("Купите 5000 кредитов");
        achievNames.ACHIEV38.setName("Я буду в титрах!");
        achievNames.ACHIEV38.setDesc("Купите 80000 кредитов");
        achievNames.ACHIEV39.setName("Коллекционер");
        achievNames.ACHIEV39.setDesc("Установите все улучшения");
        achievNames.ACHIEV40.setName("СКОЛЬКО?!");
        achievNames.ACHIEV40.setDesc("Потратьте за 1 сессию 20 бустов");

        // Event templates have a single %s slot. Filled via String.format with "500", creditEvent
        // reads "Куплено кредитов: 500". gotCredit and gotJetton wrap their count in square
        // brackets.
        creditEvent = "Куплено кредитов: %s";
        dailybonusEvent = "Дневной бонус: %s";
        levelpassEvent = "Награды за уровень: %s";
        lotteryEvent = "Призы лотереи: %s";
        gotCredit = "кредиты [%s]";
        gotJetton = "жетоны [%s]";
        // gotBoost takes two values in order: the boost name inside guillemets, then the count in
        // brackets.
        gotBoost = "«%s» [%s]";
        // achievEvent takes the achievement name first and the rewards second.
        achievEvent = "Награды за задание «%s»: %s";
        // achievDesc has three slots, split onto lines by \n: the name, then the description, then
        // the text after "Награды:". No space follows the colon, so any spacing must come from the
        // third argument.
        achievDesc = "«%s»\n%s\nНаграды:%s";
        // The share templates are complete first-person sentences naming the game and Android.
        creditEventShare = "Я купил %s кредитов в игре \"Grand Park Auto\" для Android";
        dailybonusEventShare = "Я получил %s в качестве ежедневного бонуса в игре \"Grand Park Auto\" для Android";
        levelpassEventShare = "Я получил %s за прохождение уровня в игре \"Grand Park Auto\" для Android";
        lotteryEventShare = "Я выиграл %s в лотерее в игре \"Grand Park Auto\" для Android";
        // achievEventShare reverses achievEvent's order: the rewards come first and the
        // achievement name second, so arguments passed in achievEvent's order would land in the
        // wrong places.
        achievEventShare = "Я получил %s за выполнение задания «%s» в игре \"Grand Park Auto\" для Android";
        achievShare = "Я выполнил задание «%s» в игре \"Grand Park Auto\" для Android";

        noMails = "Для вас нет сообщений";

        // Each of the three bonus types gets a display word and two unit suffixes, one for boost
        // values and one for upgrade values. BONUS1 is time, BONUS2 is damage and BONUS3 is
        // precision, in the same order as the boost categories above.
        bonusTypes.BONUS1.setText("время");
        // The leading space keeps a number and its unit apart when they are appended directly, so
        // 5 followed by " очков" gives "5 очков".
        bonusTypes.BONUS1.setBoostValName(" очков");
        // Time upgrades are measured in seconds, consistent with amul1 to amul3, which add 1 to 3
        // seconds.
        bonusTypes.BONUS1.setAmuletValName(" с");
        bonusTypes.BONUS2.setText("урон");
        bonusTypes.BONUS2.setBoostValName(" очков");
        // "%" has no leading space, so 25 followed by it gives "25%" with the sign attached.
        bonusTypes.BONUS2.setAmuletValName("%");
        bonusTypes.BONUS3.setText("точность");
        bonusTypes.BONUS3.setBoostValName(" очков");
        bonusTypes.BONUS3.setAmuletValName("%");

        // The panel header is split into two uppercase words.
        bonusPanelHeader1 = "ТЕКУЩИЕ";
        bonusPanelHeader2 = "БОНУСЫ:";
        // When no bonus is active, bonusPanelNo and bonusPanelBonuses together read "нет бонусов"
        // ("no bonuses").
        bonusPanelNo = "нет";
        bonusPanelBonuses = "бонусов";

        noAmuletsText = "Приобретенные улучшения отображаются здесь";
        clearBoostSlotText = "Переместите сюда буст, чтобы очистить слот";

        // Tutorial texts are numbered tip1Text to tip37Text, each a hint about one control or
        // rule. Several use \n to start a new line after the first sentence.
        tip1Text = "Кнопочный контроллер для поворота вашей машины";
        tip2Text = "Педали газа и тормоза.\nПосле остановки машины педаль тормоза осуществляет задний ход";
        tip3Text = "Это парковочное место.\nНаправление стрелок указывает тип парковки - передним или задним ходом";
        tip4Text = "Кнопка парковки.\nОна появляется, когда все условия правильной парковки соблюдены";
        tip5Text = "Альтернативный рулевой контроллер.\nБолее реалистичное управление, требует дополнительной сноровки и привыкания, но при этом добавляет бонусные секунды к прохождению уровня";
        tip6Text = "Индикатор повреждений вашей машины.\nСильные повреждения не только влияют на набранные баллы за уровень, но и ухудшают управляемость машины";
        // tip7Text states a 10-second threshold with a 5-point penalty per second, and tip9Text
        // repeats the same 10 seconds. Edit both together so the hints stay consistent.
        tip7Text = "Один из критериев прохождения уровня - это время.\nЕсли по завершению у вас осталось меньше 10 секунд, то за каждую секундую вы получите штраф в 5 очков";
        tip9Text = "Сохраните 10 и более секунд для получения максимальных баллов";
        tip10Text = "Чтобы получить максимальный балл, пройдите уровень без столкновений";
        tip11Text = "Припаркуйте машину по центру парковочного места. Угол поворота важен";
        tip12Text = "Это кнопка сигнала.\nО её предназначении вы узнаете чуть позже";
        tip13Text = "Кнопка зумирования.\nВы можете приближать и отдалять камеру на фиксированное значение";
        tip14Text = "До начала таймера вы можете выбрать котроллер управления";
        tip15Text = "Выберите удобное для вас расположение педалей";
        tip16Text = "Вы в любой момент можете отключить звук";
        tip17Text = "Если играете на телефоне, вы можете включить и отключить вибрацию";
        tip18Text = "Когда вы находитесь на достаточном расстоянии от шлагбаума, посигнальте и он откроется";
        tip19Text = "На этом уровне кнопка сигнала заменена на подъем и опускание перевозимых ящиков";
        tip20Text = "На этом уровне вам надо парковать ящики.\nПаркова возможна только тогда, когда стрелка на ящике и на парковочном месте совпадают.\nЯщик должен быть на земле, когда вы нажимаете кнопку \"Запарковаться\"";
        // tip21Text to tip33Text all hold the same reverse-parking sentence word for word, so
        // changing that hint means editing all thirteen fields.
        tip21Text = "В этом задании вам необходимо запарковаться задним ходом.\nАнимация указывает направление въезда на парковочное место";
        tip22Text = "В этом задании вам необходимо запарковаться задним ходом.\nАнимация указывает направление въезда на парковочное место";
        tip23Text = "В этом задании вам необходимо запарковаться задним ходом.\nАнимация указывает направление въезда на парковочное место";
        tip24Text = "В этом задании вам необходимо запарковаться задним ходом.\nАнимация указывает направление въезда на парковочное место";
        tip25Text = "В этом задании вам необходимо запарковаться задним ходом.\nАнимация указывает направление въезда на парковочное место";
        tip26Text = "В этом задании вам необходимо запарковаться задним ходом.\nАнимация указывает направление въезда на парковочное место";
        tip27Text = "В этом задании вам необходимо запарковаться задним ходом.\nАнимация указывает направление въезда на парковочное место";
        tip28Text = "В этом задании вам необходимо запарковаться задним ходом.\nАнимация указывает направление въезда на парковочное место";
        tip29Text = "В этом задании вам необходимо запарковаться задним ходом.\nАнимация указывает направление въезда на парковочное место";
        tip30Text = "В этом задании вам необходимо запарковаться задним ходом.\nАнимация указывает направление въезда на парковочное место";
        tip31Text = "В этом задании вам необходимо запарковаться задним ходом.\nАнимация указывает направление въезда на парковочное место";
        tip32Text = "В этом задании вам необходимо запарковаться задним ходом.\nАнимация указывает направление въезда на парковочное место";
        tip33Text = "В этом задании вам необходимо запарковаться задним ходом.\nАнимация указывает направление въезда на парковочное место";
        tip34Text = "До старта таймера вы можете включать и отключать использование бустов для данной попытки";
        // This tip states the bonus-game rules in text only: one free attempt to find 2 hidden
        // prizes, with later attempts costing credits.
        tip35Text = "Получив максимальное количество очков за уровень, вы можете сыграть в бонусную игру.\nУ вас есть одна бесплатная попытка найти 2 спрятанных приза. Каждая последующая - за кредиты";
        tip36Text = "Нажмите, чтобы еще раз просмотреть задание на уровень";
        // This repeats the token rule from jettonDesc and adds that a 5-star result costs no
        // token.
        tip37Text = "Каждый раз начиная и переигрывая уровень, вы тратите жетон.\nЕсли вы набрали 5 звезд, то жетон не снимается.\nВы можете купить жетоны и улучшения к ним в магазине";

        // The three uppercase words together read "НАШ ВЕБ САЙТ" ("our website").
        logoText1 = "НАШ";
        logoText2 = "ВЕБ";
        logoText3 = "САЙТ";

        // Credits are grouped as triples of role, first name and surname, one triple per role. All
        // are uppercase.
        teamleadPost = "ТИМЛИД";
        teamleadName = "ИВАН";
        teamleadSurname = "ИВАНОВ";

        managerPost = "МЕНЕДЖЕР";
        managerName = "ПЁТР";
        managerSurname = "ПЕТРОВ";

        developerPost = "РАЗРАБОТЧИК";
        developerName = "МАРИЯ";
        developerSurname = "СИДОРОВА";

        graphicsPost = "ДИЗАЙН";
        graphicsName = "ОЛЕГ";
        graphicsSurname = "КУЗНЕЦОВ";

        soundPost = "ЗВУК";
        soundName = "ДМИТРИЙ";
        soundSurname = "СМИРНОВ";


        excl = "!";

        // Section headings for the titles screen, separate from the role captions above. The
        // design and sound headings repeat the same words as graphicsPost and soundPost.
        titlesConcepting = "КОНЦЕПЦИЯ";
        titlesGraphics = "ДИЗАЙН";
        titlesAnimation = "АНИМАЦИЯ";
        titlesSound = "ЗВУК";
        titlesDevelopment = "РАЗРАБОТКА";
        titlesTesting = "ТЕСТИРОВАНИЕ";
        titlesMotivation = "МОТИВАЦИЯ";
        titlesMusic = "МУЗЫКА";

        // The quit prompt is split into a prefix, a middle word and an ending. The trailing space
        // in the prefix keeps the joined sentence readable: "Вы действительно хотите " + "выйти" +
        // "?".
        quitMsg = "Вы действительно хотите ";
        quitMsgImp = "выйти";
        quitMsgEnd = "?";
        quitYes = "ДА";
        quitNo = "НЕТ";

        // Uppercase captions for the menu, next, restart and continue buttons.
        menuBtn = "МЕНЮ";
        nextBtn = "ДАЛЕЕ";
        restartBtn = "РЕСТАРТ";
        contBtn = "ПРОДОЛЖИТЬ";

        // The result messages follow the same three-part split as the quit prompt. Each prefix
        // ends with a space so it joins cleanly with its middle word, for example "Время " +
        // "вышло" + "!".
        testMsg = "Тестовый заезд ";
        testMsgImp = "выполнен";
        testMsgEnd = "!";
        mazeMsg = "Лабиринт ";
        mazeMsgImp = "пройден";
        mazeMsgEnd = "!";
        timeMsg = "Время ";
        timeMsgImp = "вышло";
        timeMsgEnd = "!";
        crashMsg = "Машина ";
        crashMsgImp = "разбита";
        crashMsgEnd = "!";
        acdntMsg = "Дорожная ";
        acdntMsgImp = "авария";
        acdntMsgEnd = "!";
        waitMsg = "";

        // Dialog texts use \n to put the question on its own line after the problem statement.
        noCreditsDlgText = "Недостаточно кредитов.\nВы хотите приобрести больше?";
        noJettonsDlgText = "Недостаточно жетонов.\nВы хотите приобрести больше или подождать ежедневного восполнения?";
        // buySlotDlgText has one %s slot for the slot price in credits.
        buySlotDlgText = "Вы хотите открыть слот за %s кредитов?";
        buyLevelsOpenAmuletDlgText = "Вы хотите упростить требования для открытия уровней?";
        buyColorsAmuletDlgText = "Вы хотите открыть больше цветов для автомобилей?";

        // The two literals are joined with + at compile time into one constant. The first part
        // ends in \n, so the request appears on a second line.
        rateDlgText = "Спасибо, что играете в нашу игру!\n" +
                "Поддержите нас в Play Store - нам будет приятно =)";
        // Uppercase captions for the two buttons of the rating dialog.
        rateDlgYesText = "ОК";
        rateDlgLaterText = "ПОЗЖЕ";
    }
}
